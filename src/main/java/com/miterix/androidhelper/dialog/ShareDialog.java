/*
 * Shows a share dialog that lists four targets in a horizontal RecyclerView and sends text and an
 * image to the chosen one through Umeng's ShareAction. getData builds the adapter items from
 * parallel arrays, and the click handler maps the same positions to share platforms, so the arrays
 * must stay in the same order. The dialog is built on the first show call and reused after that;
 * later calls only show it again.
 */
package com.miterix.androidhelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.adapter.ShareAdapter;
import com.miterix.androidhelper.bean.ShareInfo;
import com.miterix.androidhelper.callback.OnRecyclerViewItemCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
  private Dialog mDialog;
  private static final String TAG = "ShareDialog";
  private WindowManager windowManager;
  private UMImage image = null;
  /**
   * This order must match photos, buttonName and the position switch in show. getData loops over
   * this array's length, so photos and buttonName need at least as many entries.
   */
  final SHARE_MEDIA[] displaylist =
          new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };
  final int[] photos = new int[] {R.drawable.selector_weixincircle,R.drawable.selector_weixin,R.drawable.selector_kongjian,R.drawable.selector_weibo};
  String[] buttonName ={"微信朋友圈","微信好友","QQ空间","新浪微博"};
  /**
   * The click handler captures content and image from the first call, because later calls skip the
   * building step and keep the earlier values. The context must be an Activity for the share casts
   * to work.
   */
  public void show(final Context context, final String content, final UMImage image) {
    if (mDialog == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View   view = inflater.inflate(R.layout.dialog_share, null);
      RecyclerView   rec =(RecyclerView) view.findViewById(R.id.share_recycler);
      ShareAdapter sa= new ShareAdapter(context,getData());
      sa.setmItemClickListner(new OnRecyclerViewItemCallBack() {
        @Override
        public void onItemClick(View view, int position) {
          Log.d(TAG, "onItemClick position="+position);
          // Positions 0 and 1 also set a title from content; positions 2 and 3 send only text,
          // media and a target url. Any other position does nothing.
          switch (position){
            case 0:
              new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                      .withText(content)
                      .withTitle(content)
                      .withMedia(image)
                      .withTargetUrl("http://www.share-home.example/")
                      .share();
              break;
            case 1:
              new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                      .withText(content)
                      .withTitle(content)
                      .withMedia(image)
                      .withTargetUrl("http://www.share-home.example/")
                      .share();
              break;
            case 2:
              new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                      .withText(content)
                      .withMedia(image)
                      .withTargetUrl("http://www.share-home.example/")
                      .share();
              break;
            case 3:
              new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                      .withText(content)
                      .withMedia(image)
                      .withTargetUrl("http://www.share-home.example/")
                      .share();
              break;
          }

        }
      });
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
      // Horizontal orientation lays the share items out in one row.
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      rec.setLayoutManager(linearLayoutManager);
      rec.setAdapter(sa);
      Button   cancel=(Button) view.findViewById(R.id.cancel_btn);
      // Cancel only closes the dialog; mDialog stays set, so the next show reuses it.
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (mDialog!=null) {
            mDialog.cancel();
          }
        }
      });
      // The share_dialog theme with setCancelable(true) also lets the back key close the dialog.
      mDialog = new Dialog(context, R.style.share_dialog);
      mDialog.setCancelable(true);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      mDialog.setContentView(view,lp);
    }
    mDialog.show();
  }

  /**
   * Builds one ShareInfo per displaylist entry; for example, index 0 takes the first label in
   * buttonName and the first drawable in photos. The result is returned as a raw List for the
   * adapter.
   */
  public List getData(){
    List mList = new ArrayList();
    for (int i =0;i<displaylist.length;i++){
      ShareInfo sh = new ShareInfo();
      sh.setPlateName(buttonName[i]);
      sh.setResId(photos[i]);
      mList.add(sh);
    }
    return  mList;
  }

  public WindowManager getWindowManager() {
    return windowManager;
  }
}
