/*
 * Chat input bar built on AutoHeightLayout. It inflates the keyboard layout, binds the text field
 * and buttons, and registers keyed panels in funcLayout: -1 emoticons, -4 search results and -5
 * answer web page, with -2 multimedia added later through setMultimediaView. Clicks arrive in
 * onClick, which either swaps between voice and text input or opens a keyed panel through showFunc
 * or showFuncWithHeight. The search button takes the trimmed text, shows the result list and
 * fetches answers through ApiClient on the io scheduler. The outcome reaches the SearcherAdapter
 * on the main thread. The static search settings from setSearcherConfig decide whether the search
 * button appears and whether bindSearcher wires send and forward callbacks, so they must be set
 * before bindSearcher runs.
 */
package com.syvonix.finochat.modules.room.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvonix.finochat.R;
import com.syvonix.finochat.network.ApiClient;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.modelues.knowledge.KnowledgeListener;
import sj.keyboard.modelues.knowledge.models.Answer;
import sj.keyboard.modelues.knowledge.models.SearcherResult;
import sj.keyboard.widget.AutoHeightLayout;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.FuncLayout;

/**
 * Serves as its own click listener and as the callback for the edit text, the emoticon pager, the
 * toolbar and funcLayout, so most overrides below are invoked from those widgets.
 */
public class EmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener, EmoticonsEditText.a, EmoticonsFuncView.a, EmoticonsToolBarView.a, FuncLayout.a {

    /**
     * Set by n() after it has already hidden the panel, so dispatchKeyEvent swallows the next back
     * event once and clears the flag instead of acting on it again.
     */
    protected boolean skipBackKey = false;

    protected LayoutInflater inflater;
    
    /*底部整体布局*/
    protected RelativeLayout inputLayout;

    /*输入框*/
    protected EmoticonsEditText editText;

    /*底部功能栏*/
    protected FuncLayout funcLayout;

    protected Button voiceButton;

    protected Button sendButton;

    /*多媒体按钮*/
    protected ImageView multimediaButton;

    protected ImageView faceButton;

    protected ImageView voiceSwitchButton;

    protected EmoticonsFuncView funcView;

    protected EmoticonsIndicatorView indicatorView;

    protected EmoticonsToolBarView toolBarView;
    private SearcherPanel searcherPanel;
    private SearcherAdapter searcherAdapter;
    private SearcherWebView searcherWebView;

    /**
     * The order matters: the layout must be inflated before bindViews looks up its children, and
     * bindViews must run before initAll, because panel setup and the input listeners use
     * funcLayout, editText and the buttons.
     */
    public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflateLayout();
        bindViews();

        initAll();
    }

    protected void inflateLayout() {
        inflater.inflate(R.layout.view_keyboard, this);
    }

    protected void bindViews() {
        voiceSwitchButton = (ImageView) findViewById(R.id.btn_voice_or_text);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        editText = (EmoticonsEditText) findViewById(R.id.et_chat);
        faceButton = (ImageView) findViewById(R.id.btn_face);
        searcherButton = (ImageView) findViewById(R.id.btn_searcher);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
        multimediaButton = (ImageView) findViewById(R.id.btn_multimedia);
        sendButton = (Button) findViewById(R.id.btn_send);
        funcLayout = (FuncLayout) findViewById(R.id.functions_view);
        // All four buttons are routed to onClick; the search button's visibility is then driven by
        // the text watcher in initInputListeners.
        voiceSwitchButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        multimediaButton.setOnClickListener(this);
        searcherButton.setOnClickListener(this);
        editText.setOnBackKeyClickListener(this);
    }

    /**
     * Static, so one setSearcherConfig call applies to every keyboard instance, including ones
     * already created.
     */
    private static boolean searcherEnabled;
    private static String searcherKey;
    private static String searcherSecret;

    /**
     * The search panel and web view must exist before any search click or answer selection,
     * because onClick, onAnswerSelected and the search callbacks use searcherPanel,
     * searcherAdapter and searcherWebView without null checks.
     */
    protected void initAll() {
        initEmoticonPanels();
        initSearcherPanel();
        initSearcherWebView();
        initInputListeners();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSearcherWebView() {
        searcherWebView = new SearcherWebView(inflater);
        // Closing the web page goes to onWebCloseClick, which returns to the result list.
        searcherWebView.setCloseListener(this::onWebCloseClick);
        // -5: searcher detail (web view) panel
        funcLayout.a(-5, searcherWebView.getRootView());
    }

    protected void initSearcherPanel() {
        // Tapping an answer card goes to onAnswerSelected. The cancel view is routed to this
        // class's onClick, which recognises it by R.id.searcher_cancel.
        searcherPanel = new SearcherPanel(n, inflater, this::onAnswerSelected);
        searcherPanel.setCancelListener(this);
        // Cached so the search callbacks can push results straight into the list.
        searcherAdapter = searcherPanel.getAdapter();
        // -4: searcher result list panel
        funcLayout.a(-4, searcherPanel.getRootView());
    }

    /**
     * The web view keeps the answer so its send and forward buttons act on this one. The 450
     * height for the detail panel is larger than the 278 used for the result list.
     */
    private void onAnswerSelected(Answer answer) {
        searcherWebView.showAnswer(answer.url, answer);
        showFuncWithHeight(-5, 450);
    }

    protected View createEmoticonView() {
        return inflater.inflate(R.layout.view_func_emoticon, null);
    }

    protected void initEmoticonPanels() {
        View emoticonPanel = createEmoticonView();
        // -1: emoticon panel
        funcLayout.a(-1, emoticonPanel);
        // These ids are searched in this view's hierarchy, not in emoticonPanel, so the lookup
        // relies on the panel having been attached by the call above.
        funcView = (EmoticonsFuncView) findViewById(R.id.view_epv);
        indicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
        toolBarView = (EmoticonsToolBarView) findViewById(R.id.view_etv);
        funcView.setOnIndicatorListener(this);
        toolBarView.setOnToolBarItemClickListener(this);
        funcLayout.setOnFuncChangeListener(this);
    }

    protected void initInputListeners() {
        editText.setOnTouchListener(this::onEditTouch);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty. For example, "  " hides send and shows the
                // multimedia button. "hi" shows send and hides multimedia, and shows search only
                // if searcherEnabled is true.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    sendButton.setVisibility(VISIBLE);
                    multimediaButton.setVisibility(GONE);
                    sendButton.setBackgroundResource(R.drawable.shape);
                    if (searcherEnabled) {
                        searcherButton.setVisibility(VISIBLE);
                    }
                } else {
                    multimediaButton.setVisibility(VISIBLE);
                    sendButton.setVisibility(GONE);
                    // Hidden regardless of searcherEnabled, so clearing the text always removes
                    // the search button.
                    searcherButton.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Makes the field focusable on its first touch and passes the library helper's value to c(),
     * which forwards it to funcLayout.b. Returning false leaves the touch unconsumed, so the
     * EditText still handles it normally.
     */
    private boolean onEditTouch(View v, MotionEvent motionEvent) {
        if (!editText.isFocused()) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }

        c(sj.keyboard.utils.a.a(getContext()));
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key has three outcomes. If n() has just hidden the panel, the flag is cleared
        // and the event is consumed. If funcLayout is showing, it is hidden and the event is
        // consumed here. Otherwise the event passes on as usual. Every other key goes straight to
        // the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (skipBackKey) {
                    skipBackKey = false;
                } else if (funcLayout.isShown()) {
                    hideKeyboard();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void m() {
        super.m();
        if (funcLayout.b()) {
            hideKeyboard();
        } else {
            b(funcLayout.getCurrentFuncKey());
        }
    }

    @Override
    public void n() {
        if (funcLayout.isShown()) {
            skipBackKey = true;
            hideKeyboard();
        }
    }

    /**
     * Shared exit path used by the back key, n(), m() and the voice toggle; it is public so the
     * hosting screen can also close the input.
     */
    public void hideKeyboard() {
        sj.keyboard.utils.a.a(this);
        funcLayout.a();
    }

    /**
     * Despite its name, this switches to voice mode: it hides the text row, shows the voice button
     * and closes any panel.
     */
    protected void showTextInput() {
        inputLayout.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * Restores the text row first, so a panel never opens while the voice button is showing.
     */
    public void showFunc(int key) {
        showInputBar();
        funcLayout.a(key, p(), editText);
    }

    public void showFuncWithHeight(int key, int height) {
        showInputBar();
        // Must come after showInputBar, because showInputBar itself calls c() with the helper's
        // default value. The reverse order would overwrite the custom height, for example 278 for
        // results or 450 for the web page.
        c(sj.keyboard.utils.a.a(getContext(), (float) height));
        funcLayout.a(key, p(), editText);
    }

    /**
     * Shows the keyboard icon while the voice button is visible, and the voice icon otherwise.
     */
    protected void updateVoiceIcon() {
        if (voiceButton.isShown()) {
            voiceSwitchButton.setImageResource(R.drawable.selector_voice_keyboard);
        } else {
            voiceSwitchButton.setImageResource(R.drawable.selector_voice_voice);
        }
    }

    public void showInputBar() {
        // Resets the panel height to the helper's default, so a height set by showFuncWithHeight
        // lasts only until the next showFunc or voice toggle.
        c(sj.keyboard.utils.a.a(getContext()));
        inputLayout.setVisibility(VISIBLE);
        voiceButton.setVisibility(GONE);
    }

    public Button getButtonSend() {
        return sendButton;
    }

    public Button getButtonVoice() {
        return voiceButton;
    }

    public EmoticonsEditText getEditText() {
        return editText;
    }

    public ImageView getVoiceSwitchButton() {
        return voiceSwitchButton;
    }

    public void a(PageSetEntity page) {
        // Keeps the toolbar's selected tab in step with the current page set, matched by its uuid.
        toolBarView.setToolBtnSelect(page.getUuid());
    }

    public void requestChildFocus(View key, View search) {
        // Child focus requests are dropped while the library check on the hosting activity is
        // true. getContext() must be an Activity, or the cast throws ClassCastException.
        if (sj.keyboard.utils.a.a((Activity) getContext())) {
            return;
        } else {
            super.requestChildFocus(key, search);
        }
    }

    public boolean requestFocus(int key, Rect search) {
        // Same gate as requestChildFocus; it returns false to report that focus was not taken.
        if (sj.keyboard.utils.a.a((Activity) getContext())) {
            return false;
        }
        return super.requestFocus(key, search);
    }

    /**
     * Supplied by the host; nothing else in this class registers a panel under key -2.
     */
    public void setMultimediaView(View view) {
        // -2: multimedia panel
        funcLayout.a(-2, view);
    }

    @Override
    public void d(int height) {
        // After the superclass step, it makes funcLayout visible and calls b with
        // Integer.MIN_VALUE, a key none of the -1 to -5 panels use. Here that only refreshes the
        // voice icon.
        super.d(height);
        funcLayout.setVisibility(true);
        b(Integer.MIN_VALUE);
    }

    @Override
    public void c(int height) {
        funcLayout.b(height);
    }

    @Override
    public void b(int type) {
        updateVoiceIcon();
    }

    @Override
    public void b(PageSetEntity pageSetEntity) {
        funcView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void a(int position, PageSetEntity pageSetEntity) {
        indicatorView.a(position, pageSetEntity);
    }

    @Override
    public void a(int position, int count, PageSetEntity pageSetEntity) {
        indicatorView.a(position, count, pageSetEntity);
    }

    /**
     * Adds one toolbar entry per page set before handing the adapter to the pager. A null adapter
     * or a null list adds no entries, but the adapter is still passed to funcView.
     */
    public void setAdapter(sj.keyboard.a.b adapter) {
        if (adapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = adapter.d();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    toolBarView.a(pageSetEntity);
                }
            }
        }
        funcView.setAdapter(adapter);
    }
    
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The voice toggle picks its direction from inputLayout visibility: a visible text row
        // means switch to voice.
        if (i == R.id.btn_voice_or_text) {
            if (inputLayout.isShown()) {
                voiceSwitchButton.setImageResource(R.drawable.selector_voice_keyboard);
                showTextInput();
            } else {
                showInputBar();
                voiceSwitchButton.setImageResource(R.drawable.selector_voice_voice);
                sj.keyboard.utils.a.a(editText);
            }
        } else if (i == R.id.btn_face) {
            showFunc(-1);
        } else if (i == R.id.btn_multimedia) {
            showFunc(-2);
        } else if (i == R.id.btn_searcher) {
            // The text is trimmed, so "  abc " searches "abc" and titles the panel "abc" in
            // quotes. Blank input does nothing here.
            String query = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(query)) {
                // The panel is shown and titled before the request starts, so earlier results stay
                // visible until the adapter receives new ones.
                showFuncWithHeight(-4, 278);
                searcherPanel.setTitle("\"".concat(query).concat("\""));
                search(query);
            }
        } else if (i == R.id.searcher_cancel) {
            showFunc(-4);
        }
    }

    /**
     * The request runs on the io scheduler, and results are observed on the main thread so the
     * adapter is only updated on the UI thread.
     */
    private void search(String query) {
        ApiClient.getApi().searchAnswers(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onSearchResult(query, result),
                        this::onSearchError
                );
    }

    /**
     * Must run before bindSearcher, which checks searcherEnabled only when it is called; the text
     * watcher reads the flag on every text change.
     */
    public static void setSearcherConfig(boolean enabled, String apiKey, String apiSeret) {
        searcherEnabled = enabled;
        searcherKey = apiKey;
        searcherSecret = apiSeret;
    }

    private void onSearchResult(String query, SearcherResult result) throws Exception {
        // The branch is chosen by getTotal(): 0 gives the single no-answer row with the query.
        // Otherwise the items are shown, with the query used for title highlighting.
        if (result.getTotal() == 0) {
            searcherAdapter.setItems(null, query, SearcherAdapter.NO_ANSWER);
        } else {
            searcherAdapter.setItems(result.getItems(), query, SearcherAdapter.ANSWERS);
        }
    }

    private void onSearchError(Throwable throwable) throws Exception {
        // Any failure gives the single error row; the keyword is left empty because the error row
        // never reads it.
        searcherAdapter.setItems(null, "", SearcherAdapter.ERROR);
    }

    /**
     * One listener serves both the result cards and the web panel. When search is disabled or the
     * listener is null, neither gets one.
     */
    public void bindSearcher(KnowledgeListener searcherListener) {
        if (searcherEnabled && searcherListener != null) {
            searcherAdapter.setSearcherListener(searcherListener);
            searcherWebView.setListener(searcherListener);
        }
    }

    private void onWebCloseClick(View view) {
        // Returns from the web page to the result list at its 278 height.
        showFuncWithHeight(-4, 278);
    }

    /**
     * Assigned in bindViews, which the constructor runs before any other use.
     */
    private ImageView searcherButton;
}
