/*
 * Adds a product with a 400×300 JPEG and checks that a 200-pixel-wide thumbnail was made. It then
 * sends a comment without content, which is refused, and one with content, which stays hidden
 * until shown. A price enquiry is saved. Last, the product is marked for the index level and is
 * expected in the front list of its column.
 */
package calrilin.vsb.product;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;

import calrilin.core.db.query.Record;
import calrilin.vsb.VsbTests;
import calrilin.vsb.member.ModuleTestBase;
import calrilin.vsb.product.manage.AskpriceManage;
import calrilin.vsb.product.manage.CommentManage;
import calrilin.vsb.product.manage.ProductManage;
import calrilin.vsb.product.util.UploadFile;
import calrilin.vsb.product.value.Wbproduct;
import calrilin.vsb.sys.VsbResources;

/** Products: add one with a picture (thumbnail made), a comment, a price enquiry, the front-page list. */
public class ProductTest extends ModuleTestBase {
    @Test
    public void productPictureCommentEnquiryReveal() throws Exception {
        // a column of its own: the front list takes the leaves under the column it is given
        String tree = String.valueOf(VsbTests.column(OWNER, "products")[0]);
        UploadFile upload = new UploadFile(OWNER);
        // upload returns null when it succeeds.
        assertNull(upload.upload(upload(params("wbname", "phone", "wbtreeid", tree, "wbprice", "99", "wbisrelease", "1",
                "hostname", "127.0.0.1", "portnumber", "8080", "imgname", "front.jpg"), new HashMap<String, Object>(),
                "selectimg", "front.jpg", jpg(400, 300))));
        Wbproduct product = upload.getWbproduct();
        String image = product.getWbimage();
        assertTrue(image, image.endsWith(":front.jpg"));
        String root = VsbResources.getString("mediafile.root");
        // wbimage ends in ":front.jpg". The stored file name is the text between the last '/' and
        // the last ':'.
        String stored = image.substring(image.lastIndexOf("/") + 1, image.lastIndexOf(":"));
        // The thumbnail lives under the media root in "_mediafile", then the owner name,
        // "product", the product id and "_thimg".
        File thumb = new File(root + "/_mediafile/" + calrilin.vsb.services.data.Firm.getInstance().getOwnerName(OWNER) + "/product/" + product.getWbproductid() + "/_thimg/" + stored);
        // The 400-wide source gives a thumbnail exactly 200 wide.
        assertEquals(200, ImageIO.read(thumb).getWidth());

        String pid = String.valueOf(product.getWbproductid());
        CommentManage comments = new CommentManage(OWNER);
        assertFalse(comments.saveComment(params("wbproductid", pid, "wbperson", "li")));
        // When the content is missing, saveComment returns false and the reason can be read from
        // getErrcode.
        assertEquals("内容不能为空", comments.getErrcode());
        assertTrue(comments.saveComment(params("wbproductid", pid, "wbperson", "li", "wbcontent", "good")));
        // A saved comment is not listed until setShowState sets it to "1".
        assertEquals("waits for approval", 0, comments.getCommentList(pid).size());
        // The query selects one column, and Record reads it with index 1.
        String commentid = ((Record) sqlRows("vsb", "select wbcommentid from wbcomment where wbproductid=?", pid)
                .get(0)).getValue(1).asString();
        assertTrue(comments.setShowState(commentid, "1"));
        assertEquals(1, comments.getCommentList(pid).size());

        AskpriceManage ask = new AskpriceManage(OWNER);
        assertTrue(ask.saveAskprice(params("wbproductid", pid, "wbtitle", "price?", "wbname", "wang",
                "wbcontent", "how much for 10", "wbcontact", "0571-1234", "wbemail", "w@127.0.0.1")));

        ProductManage manage = new ProductManage(OWNER);
        manage.setRevealLevel(pid, ProductManage.REVEAL_TYPE_INDEX);
        assertEquals("已推荐", manage.getRevealStr(pid, ProductManage.REVEAL_TYPE_INDEX));
        // The reveal type is passed as a string, and the list covers the leaves under this column
        // only.
        Wbproduct[] front = manage.getProRevealListByTreeid(tree, String.valueOf(ProductManage.REVEAL_TYPE_INDEX));
        assertEquals(1, front.length);
        assertEquals("phone", front[0].getWbname());
    }
}
