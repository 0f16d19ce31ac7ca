package calrilin.core.net;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;

/**
 * The CJDKGuiIndependent class contains functionality that is not dependent
 * on the GUI framework itself.
 *
 */

class CJDKGuiIndependent 
{

/*---------------------------------- Methods ----------------------------------*/ 

/**
 * dispatch the given event.
 *
 * @param event the event to dispatch
 */
void doDispatch(AWTEvent event)
{
    // An ActiveEvent dispatches itself. Other events go to their Component or MenuComponent
    // source, and any other source is only logged to stderr.
    Object src = event.getSource();
    
    if (event instanceof ActiveEvent) 
    {
        ((ActiveEvent) event).dispatch();
    }
    else if (src instanceof Component) 
    {
        ((Component) src).dispatchEvent(event);
    } 
    else if (src instanceof MenuComponent) 
    {
        ((MenuComponent) src).dispatchEvent(event);
    } 
    else 
    {
        System.err.println("unable to dispatch event: " + event);
    }
}

/**
 * create an empty event, with the given source
 *
 * @param source the source of the event
 * @return the newly created event
 */
AWTEvent getEmptyEvent(Object source)
{
    return new EmptyEvent(source);
}

/**
 * check if this is the GUI thread
 *
 * @return <code>true</code> if the current thread is the GUI thread
 */
boolean isDispatchThread()
{
    // Tells whether the current thread is the AWT event dispatch thread.
    return EventQueue.isDispatchThread();
}


}
