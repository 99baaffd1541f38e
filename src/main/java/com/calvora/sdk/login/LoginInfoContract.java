package com.calvora.sdk.login;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用于登录记录表数据操作的相关常量
 */
public class LoginInfoContract {
	/**
	 * The table name offered by this provider
	 */
	public static final String TABLE_NAME = "userinfo";

	/**
	 * The provider(app) authority
	 */
	public static final String AUTHORITY = "com.calvora.sdk.provider.LoginInfoProvider";
	/**
	 * 代表一条数据(Item)
	 */
	public static final int URI_CODE_ITEM = 1;
	/**
	 * 代表多条数据
	 */
	public static final int URI_CODE_DIR = 1;

	/**
	 * 代表一条数据(Item),根据Item_ID来获取数据
	 */
	public static final int URI_CODE_ITEM_ID = 2;

	/**
	 * The MIME type of a single item.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.uwan.sdk.provider.userinfo";

	/**
	 * The MIME type of {@link #CONTENT_URI} providing a directory of login
	 * record.
	 */
	public static final String CONTENT_DIR_TYPE = "vnd.android.cursor.dir/vnd.com.uwan.sdk.provider.userinfo";

    public class Columns{
        public static final String ID = BaseColumns._ID;

        public static final String USER_NAME = "userName";

        public static final String PWD = "pwd";

        public static final String SUID = "suid";

        public static final String TIME_STAMP = "time_stamp";

        public static final String VERIFY_TOKEN = "verifyToken";

        public static final String REG_TIME = "regtime";

        public static final String LOGIN_TIME = "logintime";

        public static final String LOGIN_TYPE = "logintype";
        
        public static final String ACCOUNT_TYPE = "accounttype";
    }

	/**
	 * The content URI for this table.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);

	/**
	 * The default sort order for this table.
	 */
	public static final String DEFAULT_SORT_ORDER = Columns.LOGIN_TIME
			+ " DESC";

	
}
