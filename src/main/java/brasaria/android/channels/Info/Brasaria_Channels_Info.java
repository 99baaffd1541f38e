/*
 * Holds fixed channel data: a version string and the package and simple class name of the charging
 * class, returned by three instance getters; Other_VER has no getter.
 */
package brasaria.android.channels.Info;

public class Brasaria_Channels_Info {

	public final static String CHANNELS_VER = "10294.016";

	public final static String Other_VER = "v1.1.10";

	private static final String ClassName = "Brasaria_Uwan_Charging";

	private static final String PackageName = "brasaria.android.channels.Uwan";

	public String getPackageName() {
		return PackageName;
	}

	public String getClassName() {

		return ClassName;
	}

	public String getChannelsVer() {
		return CHANNELS_VER;
	}

}
