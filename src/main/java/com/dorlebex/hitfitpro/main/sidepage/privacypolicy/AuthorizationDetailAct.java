/*
 * Privacy settings page with three actions: reopening the policy page, clearing the user's records
 * and exporting them. Clear and export each go through a one-button confirm dialog whose mode
 * picks the action. Export writes a CSV to the cache directory and hands it to a share chooser.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;

/**
 * 授权详情
 */
public class AuthorizationDetailAct extends BaseActivity {
    @BindView(R.id.rlay_authorizationDetail)
    RelativeLayout rlayAuthorizationDetail;
    @BindView(R.id.rlay_clearUserData)
    RelativeLayout rlayClearUserData;
    @BindView(R.id.rlay_exportUserData)
    RelativeLayout rlayExportUserData;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private Context context = this;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_detail);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_back,R.id.rlay_authorizationDetail, R.id.rlay_clearUserData, R.id.rlay_exportUserData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_authorizationDetail:
                // No FROM_WHERE extra is set, so AuthorizationAct reads source 0 and shows its
                // review mode, where a user who accepted can decline.
                Intent in = new Intent(this,AuthorizationAct.class);
                startActivity(in);
                break;
            case R.id.rlay_clearUserData:
                // Mode 0 means clear; export passes 1, and any non-zero mode exports.
                showConfirmDialog(0, getResources().getString(R.string.privacy_clearData));
                break;
            case R.id.rlay_exportUserData:
                showConfirmDialog(1, getResources().getString(R.string.privacy_exportData));
                break;
        }
    }

    /**
     * The dialog has only a confirm button: the cancel layout and divider are hidden, but it can
     * be cancelled with back, so the user can still leave without confirming.
     */
    private void showConfirmDialog(final int mode, String message) {
        CustomDialog.Builder builer = new CustomDialog.Builder(this);
        // Each call builds a fresh dialog and overwrites the field, which the confirm listener
        // reads to dismiss it.
        dialog = builer.setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width)
                .setCancelable(true).setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, message)
                .setText2(R.id.tv_confirm,getResources().getString(R.string.commonUI_okUpCase))
                .setViewVisible(R.id.view_line, false)
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the work runs; mode 0 clears and any other value
                        // exports.
                        dialog.dismiss();
                        if (0 == mode) {
                            clearUserData();
                        } else {
                            exportUserData();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Writes the user's records to one CSV file in the cache and offers it through the file
     * provider, as the about page shares its log.
     */
    private void exportUserData() {
        // Same file name each time, and FileWriter without append truncates, so each export
        // replaces the previous one.
        File file = new File(getCacheDir(), "user_data.csv");
        try {
            FileWriter out = new FileWriter(file);
            // The inner finally closes the writer even if the export throws; an IOException from
            // writing or closing is logged and ends the export without sharing.
            try {
                DatabaseManager.getInstance().exportUserRecords(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("privacy", "export failed", e);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/csv");
        // The authority is the package name plus .fileprovider and must match a provider declared
        // for the app, or getUriForFile throws; the read-grant flag lets the chosen app open the
        // content URI.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.privacy_exportData)));
    }

    /**
     * Deletes the user's records; the account, profile and bound watch stay.
     */
    private void clearUserData() {
        DatabaseManager.getInstance().deleteUserRecords();
    }


}
