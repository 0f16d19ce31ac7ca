/*
 * Interactive pages have no separate static form, so the dynamic URL for the mode set in init is
 * returned.
 */
package calrilin.vsb.site.publish.column;

class InteractUrl extends BaseUrl
{
  public InteractUrl()
  {

  }
  public String getStaticUrl(VsbUrl vsbUrl) {
      return getDynamicUrl(vsbUrl,this.mode);
  }
}
