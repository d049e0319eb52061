/*
 * Turns an EditText into an input field that never opens the system soft keyboard: it asks the
 * presentation adapter from FlutterAdapterManager to show an external IME, keyed by imeTag, and
 * gets typed input back through onInputChanged. Two marker strings from the IME switch the
 * keyboard-shown flag. Any other string is queued to MainHandler as JSON to display, and is also
 * broadcast to the event receiver. Each handler message carries the view itself under "obj" with a
 * code: 0 sets text, 1 takes focus, 2 drops focus, 3 sets the hint, and 4 applies the EditConfig
 * posted by the constructor. The handler is dropped on detach and rebuilt on the next attach or by
 * the send methods.
 */
package com.lanvevik.plugin.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.presentation.PresentationIMEListener;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable so the view itself can be put into message bundles with putSerializable
 * and read back in MainHandler.
 */
public class DisableShowInputEditText extends AppCompatEditText implements PresentationIMEListener, View.OnClickListener, View.OnFocusChangeListener, Serializable {

    private final static String TAG = "cc_flutter";

    /**
     * Set only by the KEYBOARD_SHOW and KEYBOARD_HIDE markers. It decides whether focus and click
     * call showIME and whether focus loss calls hideIME.
     */
    private boolean mIsKeyboardShow = false;

    /**
     * One handler per view; it is set to null on detach and made again on the next attach (or
     * lazily by the send methods).
     */
    private MainHandler mHandler = new MainHandler();

    /**
     * Last cursor range seen by onSelectionChanged; lastInputToJson sends it so the IME can start
     * at the same place.
     */
    private int mSelStart, mSelEnd;

    /**
     * onInputChange matches these exactly and treats them as keyboard state, never as text.
     */
    private final static String KEYBOARD_SHOW = "##KEYBOARD_SHOW##";
    private final static String KEYBOARD_HIDE = "##KEYBOARD_HIDE##";
    private OnActionNextListener mActionNextListener;
    private OnClickKeyListener mClickKeyListener;

    /**
     * Copied from the config and sent with every message; when false, handler cases 0 and 3 change
     * neither text nor hint.
     */
    private boolean mShowText;
    private String imeTag;

    public DisableShowInputEditText(Context context, EditConfig config) {
        this(context, config, null);

    }

    public DisableShowInputEditText(Context context, EditConfig config, AttributeSet attrs) {
        this(context, config, attrs, 0);
    }


    @Override
    public void onInputChanged(String text) {
        onInputChange(text);
    }

    /**
     * Soft input is disabled and listeners set before the view registers under config.imeTag. The
     * styling in the config (text, hint, size, colours, limits, gravity, input type) is only
     * queued as message 4, so it is applied on a later handler turn, not inside this constructor.
     * White stays as the text colour unless config.color parses.
     */
    public DisableShowInputEditText(Context context, EditConfig config, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mShowText = config.showText;
        setLongClickable(false);
        setTextIsSelectable(false);
        disableShowInput(this);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        this.imeTag = config.imeTag;
        FlutterAdapterManager.getInstance().getPresentationAdapter().registerIME(config.imeTag, this);
        setTextColor(Color.WHITE);

        sendInitConfigMessage(config);
        Log.e(TAG, "DisableShowInputEditText");
    }

    /**
     * Queues code 4 with the view and the parcelable config, and creates a handler first if it is
     * null.
     */
    private void sendInitConfigMessage(EditConfig config) {
        this.mShowText = config.showText;
        Log.e(TAG, "sendMessage : EditConfig");
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", this);
        bundle.putParcelable("initConfig", config);
        Message message = Message.obtain();
        message.what = 4;
        message.setData(bundle);
        if (mHandler != null) {
            mHandler.sendMessage(message);
        } else {
            mHandler = new MainHandler();
            Log.e(TAG, "sendInitConfigMessage new handler ");
            mHandler.sendMessage(message);
        }

    }

    /**
     * On API 21 and up the method is called directly. Older versions use reflection, and a failure
     * there only writes a log entry.
     */
    private void disableShowInput(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                Log.e(TAG, "reflect error");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e(TAG, "onFocusChange : hasFocus = " + hasFocus + " mIsKeyboardShow = " + mIsKeyboardShow);
        if (FlutterAdapterManager.getInstance().getPresentationAdapter().isIMEConnected()) {
            Log.e(TAG, "InputMethodManager initialized");
            if (hasFocus) {
                if (!mIsKeyboardShow) {
                    Log.e(TAG, "lastInputToJson = " + lastInputToJson());
                    FlutterAdapterManager.getInstance().getPresentationAdapter().showIME(imeTag, lastInputToJson());
                }
            } else {
                if (mIsKeyboardShow) {
                    FlutterAdapterManager.getInstance().getPresentationAdapter().hideIME();
                    sendMessage(null, 2);
                }
            }
        } else {
            Log.e(TAG, "InputMethodManager not initialized");
        }
    }

    /**
     * 光标结束进行记录
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Each cursor move is recorded here so the next showIME call carries it.
        super.onSelectionChanged(selStart, selEnd);
        Log.e(TAG, "onSelectionChanged before: mSelStart = " + mSelStart + " mSelEnd = " + mSelEnd);
        mSelStart = selStart;
        mSelEnd = selEnd;
        Log.e(TAG, "onSelectionChanged after: mSelStart = " + mSelStart + " mSelEnd = " + mSelEnd);
    }


    @Override
    public void onClick(View v) {
        // Focusability may have been turned off by code 2 or by KEYBOARD_HIDE. So when the view
        // lacks focus, a posted Runnable first makes it focusable again and requests focus, and
        // only then shows the IME if focus was gained and the keyboard is not shown.
        Log.e(TAG, "onClick : hasFocus() = " + hasFocus() + " mIsKeyboardShow = " + mIsKeyboardShow + "||imeTag:" + this.getTag().toString());
        if (!hasFocus()) {
            if (mHandler != null) {
                Log.e(TAG, "onClick,mHandler is not null");
            } else {
                Log.e(TAG, "onClick,mHandler is null");
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onClick,mHandler.post:setFocusable true");
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();

                    if (hasFocus()) {
                        Log.e(TAG, "onClick,DisableShowInputEditText is focused");
                        if (!mIsKeyboardShow) {
                            Log.e(TAG, "onClick,DisableShowInputEditText mIsKeyboardShow is false");
                            Log.e(TAG, "lastInputToJson = " + lastInputToJson());
                            FlutterAdapterManager.getInstance().getPresentationAdapter().showIME(imeTag, lastInputToJson());
                        } else {
                            Log.e(TAG, "onClick,DisableShowInputEditText mIsKeyboardShow is true");
                        }
                    } else {
                        Log.e(TAG, "onClick,DisableShowInputEditText is not focused");
                    }
                }
            });

        } else {
            // Already focused: a click brings the IME back if the flag says it is hidden.
            if (!mIsKeyboardShow) {
                Log.e(TAG, "lastInputToJson = " + lastInputToJson());
                FlutterAdapterManager.getInstance().getPresentationAdapter().showIME(imeTag, lastInputToJson());
            }
        }
    }


    /**
     * Three outcomes: KEYBOARD_SHOW only sets the flag; KEYBOARD_HIDE clears it and posts a focus
     * drop; any other string is displayed and passed on.
     */
    public void onInputChange(String s) {
        Log.e(TAG, "onInputChange,onInputText:imeTag:" + this.getTag().toString());
        Log.e(TAG, "onInputChange,onInputText : s = " + s + " mActionNextListener = " + mActionNextListener);
        if (KEYBOARD_SHOW.equals(s)) {
            mIsKeyboardShow = true;
            Log.e(TAG, "onInputChange,onInputText  mIsKeyboardShow = true;");
            return;
        } else if (KEYBOARD_HIDE.equals(s)) {
            mIsKeyboardShow = false;
            Log.e(TAG, "onInputChange,onInputText  mIsKeyboardShow = false;");

            if (mHandler != null) {
                Log.e(TAG, "onInputChange,onInputText,KEYBOARD_HIDE,mHandler is not null");
            } else {
                Log.e(TAG, "onInputChange,onInputText,KEYBOARD_HIDE,mHandler is null");
            }

            // The posted Runnable makes the view unfocusable, clears its focus, then calls
            // actionNext, so closing the keyboard moves on to whatever that listener chooses.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onInputChange,mHandler.post:setFocusable false");
                    setFocusable(false);
                    setFocusableInTouchMode(false);
                    clearFocus();
                    if (mActionNextListener != null) {
                        mActionNextListener.actionNext();
                    }
                }
            });
            return;
        }
        if (mHandler != null) {
            Log.e(TAG, "onInputChange,onInputText,sendMessage,mHandler is not null");
        } else {
            Log.e(TAG, "onInputChange,onInputText,sendMessage,mHandler is null");
        }
        // A plain string goes out as code 0, which case 0 parses as JSON, and is then handed
        // unchanged to the click-key listener.
        sendMessage(s, 0);
        if (mClickKeyListener != null) {
            mClickKeyListener.onClickKey(s);
        }
    }


    /**
     * The message is queued before the Runnable on the same handler, so the display update runs
     * before the onInputChanged notification. Code 2 passes a null s, and JSONObject.put with a
     * null value removes the key, so that payload holds only imeTag.
     */
    private void sendMessage(String s, int what) {
        Log.e(TAG, "sendMessage : s = " + s + " what = " + what + " mHandler = " + mHandler);
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", this);
        bundle.putString("text", s);
        bundle.putBoolean("showText", mShowText);
        Message message = Message.obtain();
        message.what = what;
        message.setData(bundle);
        if (mHandler != null) {
            mHandler.sendMessage(message);
        } else {
            mHandler = new MainHandler();
            Log.e(TAG, "sendMessage new handler ");
            mHandler.sendMessage(message);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //通知其他页面
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("text", s);
                    jsonObject.put("imeTag", imeTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("com.lanvevik.qingcloud.flutter.presentation.onInputChanged");
                intent.putExtra("param", jsonObject.toString());

                // The notification is delivered by calling onReceive directly, not by sending a
                // system broadcast, and is skipped when no receiver is set.
                if (FlutterAdapterManager.getInstance().getEventReceiver() != null) {
                    FlutterAdapterManager.getInstance().getEventReceiver().onReceive(getContext(), intent);
                }
            }
        });

    }

    /**
     * 获取最后一次输入信息
     */
    private String lastInputToJson() {
        // Built by hand; JSONObject.quote escapes the text. For text ab with selection 1..2 the
        // result is {"text":"ab","selStart":1,"selEnd":2}, spread over lines.
        return "{ \n" +
                "  \"text\":" + JSONObject.quote(getText().toString()) + ",\n" +
                "  \"selStart\":" + mSelStart + ",\n" +
                "  \"selEnd\":" + mSelEnd + "\n" +
                "}";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "enter in onDetachedFromWindow");
        // Removes every pending message and posted Runnable, including queued notifications,
        // before the handler is dropped; it unregisters using the view's tag.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        FlutterAdapterManager.getInstance().getPresentationAdapter().unRegisterIME(getTag().toString(), this);
        Log.e(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "enter in onAttachedToWindow");
        // Attached again after a detach: the handler and the IME registration come back.
        if (mHandler == null) {
            mHandler = new MainHandler();
            FlutterAdapterManager.getInstance().getPresentationAdapter().registerIME(imeTag, this);
        }
    }

    /**
     * Called on the main thread path after KEYBOARD_HIDE has cleared focus.
     */
    public void setOnActionNextListener(OnActionNextListener listener) {
        Log.e(TAG, "setOnActionNextListener : listener = " + listener);
        mActionNextListener = listener;
    }

    /**
     * Receives each non-marker string from the IME, after it has been queued for display.
     */
    public void setOnClickKeyListener(OnClickKeyListener listener) {
        mClickKeyListener = listener;
    }


    /**
     * Static, so it holds no reference to a view; each message names its target view in the
     * bundle. The no-argument Handler constructor binds it to the looper of the thread that
     * creates it.
     */
    private static class MainHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // The super call runs either a posted Runnable or handleMessage; posted Runnables log
            // a what of 0.
            super.dispatchMessage(msg);
            Log.e(TAG, "dispatchMessage msg.what = " + msg.what);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessage msg.what = " + msg.what);
            Bundle bundle = msg.getData();
            // Every message sent by this view carries "obj"; posted Runnables never reach this
            // method.
            DisableShowInputEditText editText = ((DisableShowInputEditText) bundle.getSerializable("obj"));
            switch (msg.what) {
                // Drops focus and focusability, the same steps as the KEYBOARD_HIDE Runnable.
                case 2:
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.clearFocus();
                    break;
                case 1:
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    break;
                // The text is JSON from the IME. For {"text":"abc","selectP":5} the view shows abc
                // and the cursor goes to min(5, 3) = 3. Text that is not JSON is only logged as a
                // stack trace.
                case 0:
                    if (bundle.getBoolean("showText")) {
                        String text = bundle.getString("text");
                        Log.e(TAG, "handleMessage text = " + text);
                        //接收message并展示文本
                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            String value = jsonObject.optString("text");
                            // optInt gives 0 when "selectP" is missing, so the cursor goes to the
                            // start.
                            int selectS = jsonObject.optInt("selectP");
                            editText.setText(value);
                            editText.setSelection(Math.min(selectS, editText.length()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    EditConfig config = bundle.getParcelable("initConfig");
                    // The text and the hint are only set when showText is true, and the cursor is
                    // placed after the last character.
                    if (config.showText && !TextUtils.isEmpty(config.text)) {
                        editText.setText(config.text);
                        editText.setSelection(config.text.length());
                    }
                    if (config.showText && !TextUtils.isEmpty(config.hintText)) {
                        editText.setHint(config.hintText);
                    }
                    editText.setEnabled(config.enabled);
                    // -1 is the value for "not given" in textSize, maxLength and maxLines; with it
                    // the widget default stays.
                    if (config.textSize != -1.0) {

                        editText.setTextSize((float) config.textSize);
                    }
                    if (!TextUtils.isEmpty(config.color)) {
                        // Color.parseColor throws on an unknown format, and both colour branches
                        // then fall back to white.
                        try {
                            editText.setTextColor(Color.parseColor(config.color));
                        } catch (Exception e) {
                            editText.setTextColor(Color.WHITE);
                        }

                    }
                    if (!TextUtils.isEmpty(config.hintColor)) {
                        try {
                            editText.setHintTextColor(Color.parseColor(config.hintColor));
                        } catch (Exception e) {
                            editText.setHintTextColor(Color.WHITE);
                        }

                    }
                    if (config.maxLength != -1) {
                        // Replaces every existing input filter with a single length limit.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.maxLength)});
                    }

                    if (config.maxLines != -1) {
                        editText.setMaxLines(config.maxLines);
                    }
                    editText.setGravity(config.gravity);
                    editText.setInputType(config.inputType);
                    break;

                // Sets the hint from the message text, and only when showText is set.
                case 3:
                    if (bundle.getBoolean("showText")) {
                        String hint = bundle.getString("text");
                        editText.setHint(hint);
                    }
                    break;
            }
        }
    }

    public interface OnActionNextListener {
        void actionNext();
    }

    public interface OnClickKeyListener {
        void onClickKey(String key);
    }

}
