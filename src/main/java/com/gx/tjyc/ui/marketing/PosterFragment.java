/*
 * Hosts the poster screen. Once the base class has set up its view, it adds a centered custom
 * header to the toolbar and places PosterListFragment in the child container. The header's back
 * icon calls the activity's back handling, and its menu icon opens a web page with title and url
 * arguments. The two bound clicks either open a bottom dialog that starts MakePosterFragment or
 * MaterialLibFragment, or start PosterBulkFragment, always through FragmentNavigator from this
 * fragment.
 */
package com.gx.tjyc.ui.marketing;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.orhanobut.dialogplus.DialogPlus;

public class PosterFragment extends BaseOssCaptchaFragment {

  private void showPosterList() {
    // The child fragment manager ties the list to this fragment, and replace swaps out whatever is
    // already in fl_container instead of stacking another list.
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_container, PosterListFragment.newInstance());
    transaction.commit();
  }

  private void setupToolbar(Toolbar toolbar) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
    // The params are Toolbar.LayoutParams because the header was inflated with the toolbar as its
    // parent (not attached), which is what allows its gravity to be set to center.
    Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
    params.gravity = Gravity.CENTER;
    toolbar.addView(view, params);
    TextView textView = (TextView) view.findViewById(R.id.title);
    textView.setText(getName());
    ImageView imageView = (ImageView) view.findViewById(R.id.back);
    imageView.setVisibility(View.VISIBLE);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // The same variable is reused for the menu icon, which opens WebviewFragment with the guide
    // title and url.
    imageView = (ImageView) view.findViewById(R.id.menu);
    imageView.setImageResource(R.drawable.ic_guide);
    imageView.setVisibility(View.VISIBLE);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "操作指引");
        bundle.putString("url", Constants.posterGuideUrl);
        FragmentNavigator.startFragmentFromFragmentWithArgs(PosterFragment.this, WebviewFragment.class, bundle);
      }
    });
  }


  private void showMakePosterDialog() {
    final BottomDialog bottomDialog = new BottomDialog.Builder(getActivity())
        .setGravity(R.layout.dialog_bottom_footer)
        .setLayout(R.layout.dialog_select_poster).build();
    // Listeners are set on the DialogPlus views before show; each option dismisses the dialog
    // after starting its screen.
    final DialogPlus dialogView = bottomDialog.getDialog();
    dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogView.dismiss();
      }
    });

    dialogView.findViewById(R.id.tv_select_album).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentNavigator.startFragmentFromFragment(PosterFragment.this, MakePosterFragment.class);
        dialogView.dismiss();
      }
    });

    dialogView.findViewById(R.id.tv_select_material).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentNavigator.startFragmentFromFragment(PosterFragment.this, MaterialLibFragment.class);
        dialogView.dismiss();
      }
    });

    bottomDialog.show();
  }

  @Override
  protected String getName() {
    return "专属海报";
  }

  @OnClick({R.id.rl_make_poster, R.id.tv_mount_deal})
  public void onClick(View view) {
    // Any other id does nothing; the view binder wires only these two.
    switch (view.getId()) {
      case R.id.rl_make_poster:
        showMakePosterDialog();
        break;
      case R.id.tv_mount_deal:
        FragmentNavigator.startFragmentFromFragment(this, PosterBulkFragment.class);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_poster, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The toolbar header and the child list are set up only after super.onViewCreated has run.
    setupToolbar(getToolBar());
    showPosterList();
  }

}
