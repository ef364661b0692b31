/*
 * Shows a link preview popup while the user types a URL. When the license disables previews, the
 * constructor returns early, so every field stays null; isPreviewVisible then returns false and
 * the preview getters return "". Input changes are debounced by 300 ms and skipped while
 * suspended. checkUrl then validates each one on the computation thread. Valid text goes to
 * loadUrlInfo in lower case, and a reply is shown only if its URL is still the latest requested.
 * Invalid text hides the popup. The getters read back the popup's current content.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvonix.finchat.sdkcore.license.SdkCoreClient;
import com.syvonix.finochat.R;
import com.syvonix.finochat.modules.room.chat.model.InputtingRequest;
import com.syvonix.finochat.modules.room.chat.model.InputtingResponse;
import com.syvonix.finochat.modules.room.chat.ui.UrlPreviewPopView;
import com.syvonix.finochat.network.ApiClient;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.matrix.androidsdk.util.Log;

public class UrlPreviewHelper {
    private RxAppCompatActivity lifecycleProvider;
    private UrlPreviewPopView previewView;
    private EditText editText;
    /**
     * The URL most recently requested; replies for other URLs are ignored.
     */
    private String lastUrl;
    /**
     * While true, input changes are filtered out and no checks start.
     */
    private boolean suspended;

    public UrlPreviewHelper(RxAppCompatActivity lifecycleProvider, EditText editText) {

        if (!SdkCoreClient.getInstance().getLicenseService().getClient().isUrlPreviewEnabled()) {
            return;
        }

        this.lifecycleProvider = lifecycleProvider;
        this.editText = editText;
        // The popup view must exist in the activity's layout.
        this.previewView = (UrlPreviewPopView) lifecycleProvider.findViewById(R.id.url_preview_pop_view);
        setupInputWatcher();
    }

    private void loadUrlInfo(String url) {
        this.lastUrl = url;
        Log.i("UrlHelper", "loadUrlInfo url == " + url);
        InputtingRequest request = new InputtingRequest("url", url);
        ApiClient.getApi()
                .inputting(request)
                .switchMap(response -> fetchPreview(response))
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onPreviewLoaded(url, response), error -> onPreviewError(url, error));
    }

    private void fillPreview(String text, String title, String description, String icon, String host, String thumb) {
        previewView.setBody(text);
        previewView.setTitle(title);
        previewView.setDescription(description);
        previewView.setDomain(icon);
        previewView.setUrl(host);
        previewView.setImage(thumb);
    }

    private static ObservableSource<InputtingResponse> fetchPreview(InputtingResponse response) throws Exception {
        return Observable.just(response)
                .subscribeOn(Schedulers.io());
    }

    private static void emitIfValidUrl(CharSequence url, SingleEmitter<CharSequence> emitter) throws Exception {
        if (isValidUrl(url)) {
            emitter.onSuccess(url);
        } else {
            // The error is only a signal that the text is not a URL; it routes to onFetchError,
            // which hides the popup.
            emitter.onError(new Throwable());
        }
    }

    private void hidePreviewIfStale(String url) {
        Log.i("UrlHelper", "loadUrlInfo (url, edtText) == (" + url + ", " + editText.getText().toString() + ")");
        // Hides the popup only when the input still equals the requested URL exactly. Because that
        // URL was lowercased, input with capitals never matches here.
        if (TextUtils.equals(url, editText.getText().toString())) {
            previewView.hide();
        }
    }

    private void showPreview(String url, InputtingResponse response) {
        Log.i("UrlHelper", "loadUrlInfo (url, resp) == (" + url + ", " + response.toString() + ")");
        if (TextUtils.equals(lastUrl, url)) {
            // A reply without a title is treated as no preview.
            if (TextUtils.isEmpty(response.title)) {
                previewView.hide();
            } else {
                // The body is the whole current input; response.domain goes to setDomain and
                // response.url to setUrl.
                fillPreview(editText.getText().toString(),
                        response.title, response.description, response.domain, response.url, response.image);
                previewView.show();
            }
        }
    }

    private void onPreviewError(String url, Throwable throwable) throws Exception {
        hidePreviewIfStale(url);
    }

    private void onFetchError(Throwable throwable) throws Exception {
        previewView.hide();
    }

    private void onPreviewLoaded(String url, InputtingResponse response) throws Exception {
        showPreview(url, response);
    }

    private void checkUrl(CharSequence url) {
        Single.create((SingleOnSubscribe<CharSequence>) emitter -> {
            emitIfValidUrl(url, emitter);
        })
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(validUrl -> {
                    onInputChanged(validUrl);
                }, throwable -> {
                    onFetchError(throwable);
                });
    }

    private static boolean isValidUrl(CharSequence url) {
        // Empty text and texts shorter than 4 characters are rejected before the regex runs.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.length() < 4) {
            return false;
        } else {
            String regex = "^(((http[s]?)://)|www.)([\\w-]+.)+[\\w-]+(/[\\w-./?%&=]*)?";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();
        }
    }

    private void onInputChanged(CharSequence editable) throws Exception {
        // Lowercased before loading, so lastUrl and the stale checks compare lowercase values.
        loadUrlInfo(editable.toString().toLowerCase());
    }

    private boolean isInputEnabled(CharSequence sequence) throws Exception {
        return !suspended;
    }

    private void setupInputWatcher() {
        RxTextView.textChanges(editText)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(sequence -> {
                    return isInputEnabled(sequence);
                })
                .switchMap(Observable::just)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(editable -> checkUrl(editable));
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isPreviewVisible() {
        return previewView != null && previewView.getVisibility() == View.VISIBLE;
    }

    public String getPreviewBody() {
        return previewView == null ? "" : previewView.getBody();
    }

    public String getPreviewTitle() {
        return previewView == null ? "" : previewView.getTitle();
    }

    public String getPreviewDescription() {
        return previewView == null ? "" : previewView.getDescription();
    }

    public String getPreviewDomain() {
        return previewView == null ? "" : previewView.getDomain();
    }

    public String getPreviewUrl() {
        return previewView == null ? "" : previewView.getUrl();
    }

    public String getPreviewImage() {
        return previewView == null ? "" : previewView.getImage();
    }
}
