/*
 * Hosts ConsultStatusMainListFragment in R.id.container, with a transparent status bar and content
 * laid out full screen behind the system bars.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.StatusBarUtil;

public class ImgConsultMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_consult_main);
        setImmerseLayout();
        setBottomBar();
        setFragment();
    }

    /**
     * 碎片化
     */
    private void setFragment() {
        // Skips adding when the container already holds a fragment, for instance one restored by
        // the fragment manager after recreation, so a second copy is not stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        // 开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, new ConsultStatusMainListFragment());
        transaction.commit();
    }

    protected void setImmerseLayout(){
        StatusBarUtil.transparencyBar(this);
    }

    protected void setBottomBar(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
