/*
 * Shared int constants for permission levels and user actions; GUEST and GUEST_LOGIN both equal
 * -1, so they cannot be told apart.
 */
package calrilin.vsb.user.foregrounduser;

public interface Type {
	int LOW_LEVEL=2;
	int HIGH_LEVEL=1;
	int SUPER_LEVEL=0;
	
	int GUEST=-1;//访客
	int GUEST_LOGIN=-1;//访客登录
	int USER_LOGIN=0;//支持和修改
	int USER_LOGOUT=1;
	int USER_NOTIFY=2;
	int USER_REGIST=3;
	int MOD_DETAIL=4;
	int GET_PASSWORD=5;
	
//访客：未登录用户
//用户：登录，修改，注销；通知信息，修改信息
//版主：对主题进行：转向、批准、删除、编辑；用户管理：开通、关闭、禁言、屏蔽
//管理员：类别信息：增加、删除、更新
}
