/*
 * Reflection helpers for beans: listing fields, finding getter and setter methods, rendering a
 * bean's values as text for debug logs, calling a method by name, creating an instance from a
 * class name, and copying properties or map entries. getFields with ObjectHelperFieldFilter picks
 * the value-typed fields. accessorsOf pairs each of those fields with a public method named get or
 * set plus the field name, and parseString invokes those getters. Accessor maps are kept in the
 * shared static MethodCache, so later lookups for the same class and kind reuse the stored map.
 * Most failures are logged and turned into null or an empty string rather than thrown.
 */
package calrilin.core.frame.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;

import calrilin.core.frame.log.Log;

public class ObjectHelper {

    /**
     * Holds one map per class and kind; it is static, so all callers share it, and no shown code
     * removes entries.
     */
    private static MethodCache methodCache = new MethodCache();

    /** Filter interface used while querying Fields using Class' getDeclaredFields() method */
    public static interface FieldFilter {
        public boolean isMyField( Field f );
    }

    /** Field filter accepting non-static fields of simple value types, their wrappers, String, String[], dates and BigDecimal */
    public static final class ObjectHelperFieldFilter implements FieldFilter {
        /**
         * Only the exact listed types match; subclasses such as java.sql.Timestamp do not, since
         * equals compares the classes themselves.
         */
        public boolean isMyField( Field f ) {
            if ( f.getType().equals( String.class )
                    || f.getType().equals( String[].class )
                    || f.getType().equals( Integer.class )
                    || f.getType().equals( Float.class )
                    || f.getType().equals( Long.class )
                    || f.getType().equals( Boolean.class )
                    || f.getType().equals( Byte.class )
                    || f.getType().equals( Character.class )
                    || f.getType().equals( Short.class )
                    || f.getType().equals( Double.class )
                    || f.getType().equals( java.util.Date.class )
                    || f.getType().equals( java.sql.Date.class )
                    || f.getType().equals( java.math.BigDecimal.class )
                    || f.getType().equals( int.class )
                    || f.getType().equals( float.class )
                    || f.getType().equals( long.class )
                    || f.getType().equals( boolean.class )
                    || f.getType().equals( byte.class )
                    || f.getType().equals( char.class )
                    || f.getType().equals( short.class )
                    || f.getType().equals( double.class ) ) {
                // Static fields are rejected even when their type matches.
                if ( ! Modifier.isStatic( f.getModifiers() ) )
                    return true;
            }
            return false;
        }
    }

    public static boolean isNull( Object o ) {
        return o == null ? true : false;
    }

    public static void propertyPrint( Object o ) {
        Log.debug( ObjectHelper.class, "propertyPrint()" + ObjectHelper.parseString( o ) );
    }

    public static List getFields( Class klass, FieldFilter filter ) {
        String mName = "getFields(" + klass.getName() + ") ";

        // Only fields declared by klass itself are taken, not inherited ones, so values held in a
        // superclass get no accessors.
        Field[] fields = klass.getDeclaredFields();
        List fieldList = new ArrayList();
        if ( isNull( fields ) || fields.length == 0 ) {
            Log.debug( ObjectHelper.class, mName + "no Field exists in specified class" );
            return fieldList;
        }

        for ( int theField = 0; theField < fields.length; theField++ ) {
            if ( filter.isMyField( fields[theField] ) ) {
                fieldList.add( fields[theField] );
                Log.debug( ObjectHelper.class, mName
                    + "add Field[" + fields[theField].getName() + ";" + fields[theField].getType().getName() + "]" );
            }
        }

        return fieldList;
    }

    public static HashMap gettersOf( Class klass ) {
        return accessorsOf( klass, false );
    }

    public static HashMap settersOf( Class klass ) {
        return accessorsOf( klass, true );
    }

    /**
     * Builds a Field-to-Method map that pairs each filtered field with every public method,
     * inherited ones included, whose name equals "get" or "set" plus the field name, ignoring
     * case; for example, field userName matches getUserName and also getusername.
     */
    private static HashMap accessorsOf( Class klass, boolean setters ) {
        String mName = setters ? "setterOrGetterOf(" + klass.getName() + "," + setters + ") "
                               : "setterOrGetterOf(" + klass.getName() + "," + setters + ") ";
        String mtdName = setters ? "set" : "get";

        // A cached map is returned as the same instance on every call, so a caller that modifies
        // it changes what later calls see.
        HashMap ht = methodCache.contains( klass, setters );
        if ( ht != null ) {
            Log.debug( ObjectHelper.class, "cached methods found " + klass.getName() + "." + ( setters ? "setter" : "getter" ) );
            return ht;
        } else {
            ht = new HashMap();
        }

        Method[] methods = klass.getMethods();

        // An empty result here is returned without being cached.
        if ( isNull( methods ) || methods.length == 0 ) {
            Log.debug( ObjectHelper.class, mName + "no methods exists" );
            return ht;
        } else {

            Method _method = null;
            Field  _field  = null;

            List fieldList = getFields( klass, new ObjectHelperFieldFilter() );

            for ( int theField = 0; theField < fieldList.size(); theField++ ) {
                _field  = ( Field )fieldList.get( theField );
                for ( int theMethod = 0; theMethod < methods.length; theMethod++ ) {
                    _method = methods[theMethod];
                    // Only the name is compared, not the parameter count or types; if several
                    // methods match one field, such as overloaded setters, the later one in
                    // getMethods order replaces the earlier one in the map.
                    if ( _method.getName().equalsIgnoreCase( mtdName + _field.getName() ) ) {
                        ht.put( _field, _method );
                        Log.debug( ObjectHelper.class, mName + "found "
                            + "[" + _method.getName() + "] of Field[" + _field.getName() + ";" + _field.getType().getName() + "]" );
                    }
                }
            }

            methodCache.put( klass, setters, ht );

            return ht;
        }
    }

    /**
    *  print object's properties using method get'propertyName' defined in Object's class.
    */
    public static String parseString( Object o ) {

        if ( isNull( o ) ) {
            return "null";
        }

        try {
            // The result has the form [className]field=value;field=value; with fields in HashMap
            // order, which is not defined.
            HashMap getters = gettersOf( o.getClass() );
            StringBuffer currentLine = new StringBuffer( "[" + o.getClass().getName() + "]" );

            Object _value  = null;
            Field  _field  = null;
            Method _method = null;

            Iterator keys = getters.keySet().iterator();
            while ( keys.hasNext() ) {
                _field  = ( Field )keys.next();
                _method = ( Method )getters.get( _field );
                // Getters are called with no arguments; any exception from a getter, including one
                // that needs arguments, makes the whole result an empty string through the catch
                // below.
                _value  = _method.invoke( o, null );
                currentLine.append(
                    _field.getName() + "="
                    + ( _value instanceof String[] ? "{" + ArrayHelper.toString( ( String[] )_value, ";" ) + "};"
                                                   : String.valueOf( _value ) + ";" ) );
                Log.debug( ObjectHelper.class, "parseString() fieldName=" +  _field.getName() + ";methodName=" + _method.getName() + ";value=" + _value );
            }
            return currentLine.toString();
        } catch ( Exception e ) {
            Log.debug( ObjectHelper.class, "parseString() Exception " + e.getMessage(), e );
            return "";
        }
    }

    public static Object invoke( Object src, String methodName, Object[] parameters ) {
        boolean methodExists = true;
        boolean canAccess = true;
        // src must be non-null, since its class is read here.
        String me = "invoke( " + src.getClass().getName() + "," + methodName + " ) ";

        Method mtd = null;
        Object returnValue = null;

        try {
            // A public method is matched by name and by the classes of the parameters; a wrapper
            // also matches its primitive. Null or empty parameters match a method without any.
            Class[] types = new Class[parameters == null ? 0 : parameters.length];
            // Every element of parameters must be non-null because its runtime class is used for
            // matching; a null element throws a NullPointerException, which is not caught here.
            for ( int i = 0; i < types.length; i++ )
                types[i] = parameters[i].getClass();
            mtd = MethodUtils.getMatchingAccessibleMethod( src.getClass(), methodName, types );
            if ( mtd == null )
                throw new NoSuchMethodException( src.getClass().getName() + "." + methodName );
        } catch( SecurityException e ) {
            canAccess = false;
            Log.err( ObjectHelper.class, me, e );
        } catch( NoSuchMethodException e ) {
            methodExists = false;
            Log.err( ObjectHelper.class, me, e );
        }

        // Null is returned when the lookup fails, when the invocation throws, and when the method
        // itself returns null or is void, so callers cannot tell these cases apart.
        if ( methodExists && canAccess ) {
            try {
                returnValue = mtd.invoke( src, parameters );
            } catch( Exception e ) {
                Log.err( ObjectHelper.class, me, e );
            }
        }

        return returnValue;
    }

    public static Object instantiate( String className ) {
        Object bean = null;
        try {
            // Needs a class with an accessible no-argument constructor; any failure is logged at
            // debug level and null is returned.
            bean = Class.forName( className ).newInstance();
        } catch( Exception e ) {
            Log.debug( ObjectHelper.class, "Can not instantiate " + className, e );
        }

        return bean;
    }

    public static void list( List list ) {
        if ( list == null || list.size() == 0 ) {
            Log.debug( ObjectHelper.class, "list(List[size:0]) " );
            return;
        }

        StringBuffer sb = new StringBuffer( "list(List[size:" + list.size() + "]) " );

        for ( int i = 0; i < list.size(); i++ ) {
            // Each item is rendered with parseString, so an item whose getters fail shows as
            // empty.
            sb.append( "[ITEM:" + i + "]=" + parseString( list.get( i ) ) );
        }

        Log.debug( ObjectHelper.class, sb.toString() );
    }

    public static void copyProperties( Object to, Object from ) throws Exception {
        // Both arguments must be non-null, since toString is called on each for the log.
        Log.debug( ObjectHelper.class, "copyProperties(Object,Object) FROM : " + from.toString() + " TO : " + to.toString() );
        // Copying happens only when both objects have the same class name; otherwise nothing is
        // copied and no error is raised, while exceptions from PropertyUtils reach the caller.
        if ( to.getClass().getName().equals( from.getClass().getName() ) ) {
            PropertyUtils.copyProperties( to, from );
        }
    }

    public static void copy( Map to, Map from ) {
        String mName = "copy() ";

        Object key   = null;
        Object value = null;
        Iterator keys = from.keySet().iterator();

        while ( keys.hasNext() ) {
            key   = keys.next();
            value = from.get( key );
            if ( value instanceof String[] ) {
                ArrayHelper.toString( ( String[] )value, "," );
            }
            // Values, String arrays included, are stored unchanged under the same key, replacing
            // any existing entry in to.
            to.put( key, value );
            Log.debug( ObjectHelper.class, mName +
            "key[" + key.getClass() + ";" + String.valueOf( key ) + "]" + "value[" + ( value == null ? null : value.getClass() ) + ";" + String.valueOf( value ) + "]" );
        }
    }

    //
    // Hash table to store used Methods
    //
    private static class MethodCache {
        private HashMap cache = new HashMap();

        public HashMap get( Class klass, boolean setter ) {
            // The key is the class's toString, such as "class a.B", followed by ".getter" or
            // ".setter".
            return ( HashMap )cache.get( klass + "." + ( setter ? "setter" : "getter" ) );
        }

        public void put( Class klass, boolean setter, HashMap map ) {
            cache.put( klass + "." + ( setter ? "setter" : "getter" ), map );
        }

        public HashMap contains( Class klass, boolean setter ) {
            return get( klass, setter ) != null ? get( klass, setter ) : null;
        }
    }

}
