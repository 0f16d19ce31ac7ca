/*
 * Holds one database name; the setter is package-private, so only classes in this package can
 * assign it, and getName returns null until then.
 */
package calrilin.wbst.com.download;

/**
 * 保存数据库的名称
 */
public class DbName{
        private String name;
        /**
         * 设置名称
         */
        void setName(String name){
                this.name = name;
        }
        /**
         * 获取名称
         */
        public String getName(){
                return name;
        }

    }
