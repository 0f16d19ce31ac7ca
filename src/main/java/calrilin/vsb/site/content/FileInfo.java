/*
 * Plain holder for a file's name, attribute value, three timestamps and size.
 */
package calrilin.vsb.site.content;

//封装文件属性
class FileInfo
{
	String fileName;
	long fileAttr;
	long fileCreateTime;
	long fileLastAccessTime;
	long fileLastWriteTime;
	long fileSize;
}
