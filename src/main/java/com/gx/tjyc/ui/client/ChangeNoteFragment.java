/*
 * Edits a customer's free-text note. The customer id and current note arrive as arguments, the box
 * is filled with the note, and a watcher keeps a remaining-characters counter up to date. Pressing
 * the toolbar confirm button posts the box's text as JSON. On success, the saved note is handed
 * back to the calling activity, which is then closed.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.ToastUtils;

import okhttp3.MediaType;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangeNoteFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_note_num)
    TextView mTvNoteNum;
    @Bind(R.id.et_note)
    EditText mEtNote;

    /**
     * Limit used only by the counter, which shows 50 minus the current length.
     */
    private int maxNoteLength = 50;  //备注最大长度
    /**
     * Both come from the arguments and stay null if none were given; custid is sent with every
     * save.
     */
    private String custid, note;

    @Override
    protected String getName() {
        return "备注";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        loadNote();
    }

    private void loadNote() {
        Bundle args = getArguments();
        if(args != null){
            custid = args.getString("custid");
            note = args.getString("note");
        }

        // The text is set before the watcher is attached, so filling the box does not run the
        // counter update.
        mEtNote.setText(note);
        mEtNote.addTextChangedListener(noteWatcher);
    }

    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        toolbar.addView(view, params);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(getName());

        ImageView backView = (ImageView) view.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView tvMenu = (TextView) view.findViewById(R.id.tv_menu);
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("确定");

        // Each tap starts its own save request, and the box's text is sent as it stands, blank
        // included.
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNote(mEtNote.getText().toString());
            }
        });
    }

    /**
     * note is final so that the success callback returns exactly the text that was sent, under the
     * "note" extra. Status code 0 means saved. Any other code shows the server's message and
     * leaves the screen open, and a transport error only closes the progress dialog and logs the
     * message.
     */
    private void saveNote(final String note){
        //调用保存备注到后台接口
        showProgressDialog("正在保存...");
        ClientApi.NoteSaveForm form = new ClientApi.NoteSaveForm();
        form.setCustid(custid);
        form.setNote(note);
        String json = JsonMapper.getInstance().toJson(form);

        // The body is raw JSON with an explicit UTF-8 charset, so non-ASCII note text is encoded
        // as UTF-8.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json);

        addSubscription(ApiFactory.createClientApi()
                .saveNote(body)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissProgressDialog();
                        if(baseModel.getStatusCode() == 0){
                            ToastUtils.showMessage("保存成功");

                            Intent intent = new Intent();
                            intent.putExtra("note", note);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage("保存失败：" + baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        Logger.debug(throwable.getMessage());
                    }
                }));
    }

    private TextWatcher noteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String note = s.toString();
            int remedium = maxNoteLength - note.length();
            mTvNoteNum.setText(String.valueOf(remedium));
        }
    };
}
