/*
 * Shows a message's attachments as a vertical list and opens the tapped one in a web view. Once
 * the view exists, it puts a centered title bar into the toolbar, then parses each JSON string
 * from the "KEY_ATTACH" argument list into an attachment object. It sets an adapter only when that
 * produced a list. Each row shows a type icon, the name, the size and a divider. A tap starts
 * WebviewFragment with the file name and the attachment URL plus freshly built common parameters.
 */
package com.gx.tjyc.ui.message;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.message.bean.RunServer;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.JsonMapper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息附件
 */
public class AttachFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.list)
    RecyclerView mList;

    private AttachAdapter adapter;
    /**
     * This stays null until loadAttachments finds a non-empty argument list. The adapter is
     * created only after that, so its get and size calls depend on the list being set.
     */
    private List<RunServer.AttachList> attachments;

    @Override
    protected String getName() {
        return "消息详情";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View appView = inflater.inflate(R.layout.fragment_attach, container, false);
        return appView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addHeader(getToolBar());
        loadAttachments();
    }

    private void loadAttachments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each entry must be one JSON object string, and list order becomes row order. An
            // absent or empty list leaves attachments null, and the list gets no adapter.
            List<String> data = bundle.getStringArrayList("KEY_ATTACH");
            if (data != null && data.size() != 0) {
                attachments = new ArrayList<>();
                String json = null;
                for (int i = 0; i < data.size(); i++) {
                    json = data.get(i);
                    attachments.add(JsonMapper.getInstance().fromJson(json, RunServer.AttachList.class));
                }
            }
        }
        // The layout manager is set even when no adapter follows, so missing arguments show an
        // empty list instead of failing.
        mList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(linearLayoutManager);
        if (attachments != null) {
            adapter = new AttachAdapter();
            mList.setAdapter(adapter);
        }
    }

    /**
     * Inflates the shared header layout into the toolbar and centers it. It shows getName as the
     * title and a visible back button that hands off to the activity's back handling. The menu
     * icon is hidden.
     */
    private void addHeader(Toolbar toolbar) {
        View titleBar = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        // This cast holds because inflating with the toolbar as parent gives the view layout
        // params of the toolbar's own type.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) titleBar.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(titleBar, params);
        TextView title = (TextView) titleBar.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) titleBar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ImageView menu = (ImageView) titleBar.findViewById(R.id.menu);
        // INVISIBLE keeps the menu's space in the header layout, where GONE would remove it.
        menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads rows directly from the fragment's attachments list, so it must only be created once
     * that list is non-null.
     */
    class AttachAdapter extends RecyclerView.Adapter<AttachAdapter.AttachViewHolder> {


        @Override
        public AttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View attachView = LayoutInflater.from(getActivity()).inflate(R.layout.item_attach, parent, false);

            return new AttachViewHolder(attachView);
        }

        @Override
        public void onBindViewHolder(AttachViewHolder holder, final int position) {
            // Matches the type string exactly: pdf, doc, xls and img get their own icons and
            // anything else gets the generic one. For example, "docx" falls to the generic icon.
            if (attachments.get(position).getType().equals("pdf")) {
                holder.ivIcon.setImageResource(R.drawable.ic_pdf);
            } else if (attachments.get(position).getType().equals("doc")) {
                holder.ivIcon.setImageResource(R.drawable.ic_doc);
            } else if (attachments.get(position).getType().equals("xls")) {
                holder.ivIcon.setImageResource(R.drawable.ic_xls);
            } else if (attachments.get(position).getType().equals("img")) {
                holder.ivIcon.setImageResource(R.drawable.ic_img);
            } else {
                holder.ivIcon.setImageResource(R.drawable.ic_other);
            }
            holder.tvName.setText(attachments.get(position).getFilename());
            holder.tvSize.setText(attachments.get(position).getSize());
            // Only the last row hides its divider. Both branches set visibility because recycled
            // holders keep the state from their previous row.
            if (position == attachments.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind and captures this bind's position, so a tap
            // opens the attachment that was shown in this row.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开附件
                    Bundle bundle = new Bundle();
                    bundle.putString("title", attachments.get(position).getFilename());
                    // The parameter string begins with "&", so it joins as an extra query
                    // parameter only when the attachment URL already has a query string.
                    bundle.putString("url", attachments.get(position).getUrl() + buildCommParams());
                    FragmentNavigator.startFragmentFromFragmentWithArgs(AttachFragment.this, WebviewFragment.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        class AttachViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.item)
            RelativeLayout rlItem;
            @Bind(R.id.iv_icon)
            ImageView ivIcon;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_size)
            TextView tvSize;
            @Bind(R.id.line)
            View line;

            public AttachViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
    /**
     * Returns "&comm_params=" followed by a URL-encoded JSON object with device model, app
     * version, platform code, request id, timestamp, a sign and the user's token. The sign is MD5
     * applied twice to the platform code, request id and timestamp joined together. It runs on
     * every tap, so each opened URL gets fresh values.
     */
    private String buildCommParams() {
        String reqId = System.currentTimeMillis() + "";
        // This is a second clock read, so it usually equals reqId but can differ by a millisecond.
        String ts = System.currentTimeMillis() + "";
        String sign = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", "sys=" + android.os.Build.MODEL + "&ver=" + DensityUtil.getVersionName(getActivity()) + "&devtype=8");
            jsonObject.put("plat", "111");
            jsonObject.put("reqid", reqId);
            jsonObject.put("ts", ts);
            sign = CryptoUtil.md5(CryptoUtil.md5("111" + reqId + ts));
            jsonObject.put("sign", sign);
            jsonObject.put("token", App.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String commPramars = "&comm_params=" + URLEncoder.encode(jsonObject.toString());
        return commPramars;
    }
}
