/*
 * Wires a Wblmbinfotype into AbstractOperateData through a WblmbinfotypeDao installed as the
 * IOperateBase. The constructor calls init, so every instance has a DAO from the start.
 */
package calrilin.vsb.leadermailbox.business;

import calrilin.core.config.ConfigService;
import calrilin.vsb.leadermailbox.base.AbstractOperateData;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.dao.impl.WblmbinfotypeDao;
import calrilin.vsb.leadermailbox.po.Wblmbinfotype;

public class WblmbinfotypeBusiness extends AbstractOperateData {
	Wblmbinfotype wblmbinfotype = null;

	public WblmbinfotypeBusiness() {
		// The field is still null here, so the installed DAO holds null until init runs again
		// after setWblmbinfotype, or until another IOperateBase is set.
		this.init();
	}

	public void init() {
		IOperateBase operateBase = new WblmbinfotypeDao();
		operateBase.setObj(this.wblmbinfotype);
		this.setIOperateBase(operateBase);
	}

	public void setWblmbinfotype(Wblmbinfotype wblmbinfotype) {
		this.wblmbinfotype = wblmbinfotype;
	}

	public Wblmbinfotype getWblmbinfotype() {
		return this.wblmbinfotype;
	}

	public static void main(String args[]) {
		try {
			ConfigService.getInstance().init("D:\\VSB2008\\02_SourceCode\\webberconf");
			WblmbinfotypeBusiness wblmbinfotypebusiness = new WblmbinfotypeBusiness();
			// 持久化操作
			IOperateBase operateBase = new WblmbinfotypeDao();
			// main builds the object itself and hands it to its own DAO, which then replaces the
			// DAO installed by the constructor.
			Wblmbinfotype wblmbinfotype = new Wblmbinfotype();
			wblmbinfotype.setOwner(512881152);
			wblmbinfotype.setWbinfotypename("测试类型");
			wblmbinfotype.setWbremark("测试备注");
			operateBase.setObj(wblmbinfotype);
			// 设置持久化对象，切记不能忘记
			wblmbinfotypebusiness.setIOperateBase(operateBase);

			wblmbinfotypebusiness.operateInsert();
			wblmbinfotypebusiness.operateFindAll();
			wblmbinfotypebusiness.operateFindById();
			wblmbinfotypebusiness.setFindId(1);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
