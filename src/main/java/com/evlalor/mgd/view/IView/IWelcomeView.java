/*
 * Declares the callbacks a welcome screen receives: leave for home, offer an update given two
 * version records, or show a Dexter permission rationale with its request and token.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.welcome.VersionModel;
import com.evlalor.mgd.view.base.IBaseProgressView;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;

public interface IWelcomeView extends IBaseProgressView{
    void goHome();
    void openUpdate(VersionModel downConfigInfo, VersionModel downConfigInfo_out);

    void onPermissionRationaleShouldBeShown(PermissionRequest permissions, PermissionToken token);
}
