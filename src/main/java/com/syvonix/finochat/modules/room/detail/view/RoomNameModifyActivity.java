/*
 * Lets a room admin rename a room. parseIntent resolves the session and room from the intent and
 * closes the page unless the user holds admin power. initView fills the input with the current
 * styled name, and a throttled confirm button sends the trimmed new name. A successful update
 * finishes with RESULT_OK, while failures keep the page open and show the error text.
 */
package com.syvonix.finochat.modules.room.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.modules.base.BaseActivity2;
import com.syvonix.finochat.modules.room.chat.helper.RoomNameUtils;
import com.syvonix.finochat.modules.room.detail.tools.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.MatrixError;

public class RoomNameModifyActivity extends BaseActivity2 {

    private Room room;

    private ClearEditText nameInput;
    /**
     * The current name as displayed; a submission equal to it is rejected.
     */
    private String originalName;

    /**
     * Starts the page with startActivity, so no caller waits for the RESULT_OK set on success.
     */
    public static void start(Context context, String roomId, String userId) {
        final Intent intent = new Intent(context, RoomNameModifyActivity.class);
        intent.putExtra("EXTRA_ROOM_ID", roomId);
        intent.putExtra("EXTRA_ID", userId);
        context.startActivity(intent);
    }

    /**
     * Every required extra, the session and the room must resolve, and the user must have admin
     * power in the room, or the page finishes.
     */
    private void parseIntent() {
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        final String roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }

        final String userId = intent.getStringExtra("EXTRA_ID");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        final MXSession session = ServiceLocator.getInstance().getSessionManager().getSessionByUserId(userId);
        if (session == null) {
            finish();
            return;
        }

        // session can't be null.
        room = session.getDataHandler().getRoom(roomId);
        if (room == null) {
            finish();
            return;
        }

        // Users without admin power in the room cannot stay on the page.
        if (!RoomNameUtils.hasAdminPower(userId, room)) {
            finish();
            return;
        }

        originalName = RoomNameUtils.getRoomNameWithStyle(this, session, room, 2);
    }

    private void initView() {
        final Toolbar topToolbar = findViewById(R.id.toolbar_room_name_modify);
        setSupportActionBar(topToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.modify_room_name);
        }
        nameInput = findViewById(R.id.edt_modify_room_name);
        nameInput.setText(originalName);
        // Places the cursor after the prefilled name.
        nameInput.setSelection(nameInput.getText().length());
        final Button btnConfirm = findViewById(R.id.btn_confirm);
        // Taps within one second of the last accepted tap are dropped, so each press sends one
        // update request.
        RxView.clicks(btnConfirm)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onConfirmClick);
    }

    private void onConfirmClick(Object button) throws Exception {
        submitName();
    }

    /**
     * The input is trimmed before checking, so whitespace-only input counts as empty and "  Team "
     * equals an original name of "Team".
     */
    private void submitName() {
        final String mlNamesStr = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(mlNamesStr)) {
            ToastUtils.showToast(this, R.string.please_input_room_name);
        } else if (TextUtils.equals(originalName, mlNamesStr)) {
            ToastUtils.showToast(this, R.string.same_room_name_not_allowed);
        } else {
            room.updateName(mlNamesStr, updateCallback);
        }
    }

    /**
     * Shared by every rename request: success closes the page, and each failure shows its
     * localized error in a long toast when that text is not empty.
     */
    private final ApiCallback<Void> updateCallback = new ApiCallback<Void>() {
        private void showMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(RoomNameModifyActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSuccess(Void info) {
            onUpdateSuccess(info);
        }

        private void onUpdateSuccess(Void info) {
            // showMessage skips null, so success shows no toast.
            showMessage(null);
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onNetworkError(Exception e) {
            showMessage(e.getLocalizedMessage());
        }

        @Override
        public void onMatrixError(MatrixError e) {
            showMessage(e.getLocalizedMessage());
        }

        @Override
        public void onUnexpectedError(Exception e) {
            showMessage(e.getLocalizedMessage());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_name_modify);
        parseIntent();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
