/*
 * Adds a name to BaseDialog and makes dismissal final. Each public constructor chains to the
 * private one, filling in a transparent window, the default theme, not cancelable and window flag
 * 0 wherever those are not given. dismiss drops the Dialog, so each instance can be used only
 * once.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.view.View;

public class NamedDialog extends BaseDialog {
    
    private String name;
    
    protected NamedDialog(String name, Activity activity,int windowFlag) {
        this(name, activity, true, 0, false,windowFlag);
    }

    protected NamedDialog(String name, Activity activity) {
        this(name, activity, true, 0, false,0);
    }
    
    protected NamedDialog(String name, Activity activity, boolean transparent, int themeStyle, boolean cancelable) {
        this(name, activity, transparent, themeStyle, cancelable,0);
        
    }
    /**
     * Every other constructor funnels here; the name is stored after BaseDialog has already built
     * the view.
     */
    private NamedDialog(String name, Activity activity, boolean transparent, int themeStyle, boolean cancelable,int windowFlag) {
        super(activity, transparent, themeStyle, cancelable,windowFlag);
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
    /**
     * Drops the dialog reference after dismissing. From then on show and dismiss do nothing, so
     * an instance cannot be shown again.
     */
    public void dismissDialog(boolean keepName) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Unlike BaseDialog.dismiss, this skips the isShowing and finishing-activity checks.
     */
    @Override
    public void dismiss() {
        dismissDialog(false);
    }

	@Override
	protected View createContentView() {
		return null;
	}

}
