/*
 * Dialog callback for the user-center panel: result 1 marks the controller as logged in and hides
 * the login panel. Every other result is ignored.
 */
package com.calvora.sdk.floatwindow;

import com.calvora.sdk.model.DialogInfo;

class LoginResultCallback extends DialogInfo {
        final FloatController.UcenterPanel owner;

        LoginResultCallback(FloatController.UcenterPanel owner) {
            this.owner = owner;
        }

        @Override
        public void onCallback(int resultType) {
            if (resultType == 1) {
                owner.floatController.loggedIn = true;
                owner.floatController.showLoginPanel(false);
            }
        }
    }
