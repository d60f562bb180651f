/*
 * Shows one editable check-in message row, backed by a FragmentFBCheckin.Message, that switches
 * between edit mode (focused field, keyboard and clear button) and view mode (pencil button).
 * onViewCreated fills the message from the fragment arguments, wires the field and buttons, and
 * keeps the message text in step with every edit and editor action. The owner hears about the row
 * through the listener: itemAdded on view creation, saveItem when typing ends, focusCleared when
 * edit mode ends and itemDestroyed after removal. Deleting a row that has a server ID sends an
 * authorised DELETE request and collapses the view only when the reply has status 0; a row without
 * an ID is dropped locally. setListener has to be called before the view is created, or itemAdded
 * is missed and the field starts empty.
 */
package com.torlelor.uc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.ResizeAnimationHeight;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.customViews.UCEditText;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import org.json.JSONObject;

public class FragmentFBCheckinItem extends Fragment
{
    /**
     * Callbacks the owning screen implements; each call passes this row so the owner can tell
     * which item of its list changed.
     */
    public interface FragmentFBCheckinItemListener
    {
        void focusCleared(FragmentFBCheckinItem fragment);
        void saveItem(FragmentFBCheckinItem fragment);
        void editModeTapped(FragmentFBCheckinItem fragment);
        void itemDestroyed(final FragmentFBCheckinItem fragment);
        void itemAdded(final FragmentFBCheckinItem fragment);
    }

    /**
     * Bundle keys read in onViewCreated; a missing key falls back to an empty string.
     */
    public static String MESSAGE_ID_KEY = "MESSAGE_ID_KEY";
    public static String MESSAGE_TEXT_KEY = "MESSAGE_TEXT_KEY";

    private UCEditText editText;
    private ImageButton pencil;
    private LayoutInflater inflater;
    private boolean animateOnEntry = true;
    private FragmentFBCheckinItemListener listener;
    private boolean editMode = false;
    private View container;
    private ImageButton clear;

    /**
     * Replaced by a fresh instance in onViewCreated, so a Message passed to setMessage before the
     * view exists is overwritten.
     */
    private FragmentFBCheckin.Message message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        this.inflater = inflater;
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fragment_fbcheckin_item, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /** Grab the message */
        this.message = new FragmentFBCheckin.Message("", "");

        if(this.getArguments() != null)
        {
            this.message.setMessage(this.getArguments().getString(MESSAGE_TEXT_KEY, ""));
            this.message.setMessageID(this.getArguments().getString(MESSAGE_ID_KEY, ""));
        }

        if(this.animateOnEntry)
        {
            ResizeAnimationHeight animation = new ResizeAnimationHeight(view, view.getHeight());
            animation.setDuration(200);
            animation.setFillAfter(true);
        }

        // itemAdded fires before the view fields below are bound, so a listener that calls
        // setEditMode or isFocused from it would reach a null editText.
        if(this.listener != null)
        {
            this.listener.itemAdded(this);
        }

        this.editText = (UCEditText)view.findViewById(R.id.edittext);
        this.pencil = (ImageButton)view.findViewById(R.id.pencil);
        this.clear = (ImageButton)view.findViewById(R.id.clear);
        this.container = view.findViewById(R.id.c_container);

        // setRawInputType changes only what the keyboard is told; with IME_ACTION_SEND and no
        // horizontal scrolling, long text wraps while the keyboard still offers a Send key.
        this.editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        this.editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        this.editText.setHorizontallyScrolling(false);

        // Every editor action copies the current text into the message. The keyboard's Send action
        // saves at once. Enter key events are consumed on both down and up, but saveItem fires only
        // on ACTION_UP, so one key press saves once. Other actions return false.
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if( v != null && v.getText() != null)
                {
                    message.setMessage(v.getText().toString());
                }
                // A null event means a soft-keyboard action, judged by actionId alone; a non-null
                // event is a hardware key, judged by its key code alone, so hardware Enter counts
                // whatever actionId says.
                if(event == null ? actionId == EditorInfo.IME_ACTION_SEND : event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    // the user is done typing
                    if( event == null || event.getAction() == KeyEvent.ACTION_UP)
                    {
                        listener.saveItem(FragmentFBCheckinItem.this);
                    }

                    return true;
                }
                return false;
            }
        });

        this.editText.setEditTextOnBackPressedListener(new UCEditText.EditTextOnBackPressedListener() {
            @Override
            public boolean onEditTextBackPressed() {
                setEditMode(false);
                return false;
            }
        });

        // Menu entries are matched by position in the click handler below: index 0 enters edit
        // mode and index 1 deletes, so reordering the array changes what each entry does.
        pencil.setOnClickListener(new SingleClickListener(100)
        {
            @Override
            public void onSingleClick(View view)
            {
                AlertDialog.Builder builder=  new AlertDialog.Builder(FragmentFBCheckinItem.this.getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                String[] items =
                {
                    Functions.capitalizeString(getString(R.string.fb_checkin_dialog_edit)),
                    Functions.capitalizeString(getString(R.string.RM_23_03)),
                    Functions.capitalizeString(getString(R.string.HMI_TXT_1302))
                };

                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if( which == 0 )
                        {
                            FragmentFBCheckinItem.this.setEditMode(true);
                        }
                        else if( which == 1 )
                        {
                            // deleteItem runs on the UI thread, where it shows a progress dialog,
                            // creates the request and later animates the view.
                            FragmentFBCheckinItem.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    deleteItem();
                                }
                            });
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        clear.setOnClickListener(new SingleClickListener(100)
        {
            @Override
            public void onSingleClick(View view)
            {
                // Clears the message directly as well, besides the text watcher updating it when
                // the text changes.
                editText.setText("");
                message.setMessage("");
            }
        });

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // N/A.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The message mirrors the field on every edit, so getMessage returns the text as
                // typed even before saveItem.
                message.setMessage(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String finalText = editText.getText().toString();

                finalText.indexOf(System.getProperty("line.separator"));

                int actualAvailableLength = finalText.length() - 3;

                message.setMessage(editText.getText().toString());
            }
        });

        // Without a listener the field starts empty, although message still holds the text from
        // the arguments.
        if(this.listener != null)
        {
            editText.setText(message.getMessage());
        }
        else
        {
            editText.setText("");
        }

        // A new row, with neither text nor server ID, opens straight in edit mode with focus and
        // keyboard.
        if(Functions.stringIsNullOrEmpty(message.getMessage())
                && Functions.stringIsNullOrEmpty(message.getMessageID()))
        {
            this.setEditMode(true);
        }

        // Registered after the initial setText and setEditMode calls, so the focus request made
        // above does not pass through it; setFocusEdit sets the button visibility itself.
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus)
                {
                    clear.setVisibility(View.VISIBLE);
                    pencil.setVisibility(View.GONE);
                    // Gaining focus by touch also enters edit mode, which requests focus again and
                    // toggles the soft keyboard.
                    setEditMode(true);
                }
                else
                {
                    clear.setVisibility(View.GONE);
                    pencil.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Needs the view to be created, since both branches touch editText; true makes the field
     * focusable and focuses it, false drops focus and tells the listener through focusCleared.
     */
    public void setEditMode(final boolean editMode)
    {
        this.editMode = editMode;

        if(this.editMode)
        {
            this.editText.setFocusable(true);
            this.editText.setFocusableInTouchMode(true);
            this.setFocusEdit(true);
        }
        else
        {
            this.setFocusEdit(false);
        }
    }

    /**
     * true focuses the field, toggles the soft keyboard and swaps the pencil for the clear button;
     * false delegates to disableFocus and then reports focusCleared if a listener is set.
     */
    public void setFocusEdit(final boolean focusEdit)
    {
        if( focusEdit )
        {
            this.editText.setFocusable(true);
            this.editText.setFocusableInTouchMode(true);
            this.editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
            clear.setVisibility(View.VISIBLE);
            pencil.setVisibility(View.GONE);
        }
        else
        {
            this.disableFocus();

            if(this.listener != null)
            {
                this.listener.focusCleared(this);
            }
        }
    }

    /**
     * Making the field non-focusable before clearFocus keeps it from taking focus straight back;
     * focusability is restored 100 ms later so a later tap can edit again.
     */
    public void disableFocus()
    {
        this.editText.setFocusable(false);
        this.editText.setFocusableInTouchMode(false);
        this.editText.clearFocus();
        this.hideSoftKeyBoard();
        // new Handler() binds to the calling thread's looper, so disableFocus must run on a thread
        // with a looper such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                FragmentFBCheckinItem.this.editText.setFocusable(true);
                FragmentFBCheckinItem.this.editText.setFocusableInTouchMode(true);
            }
        }, 100);
        clear.setVisibility(View.GONE);
        pencil.setVisibility(View.VISIBLE);
    }

    private float dp2px(float dp) {
        // Scales density-independent pixels by the screen density, e.g. 16 dp at density 2.0 gives
        // 32 px.
        return dp * getActivity().getResources().getDisplayMetrics().density;
    }

    private float px2dp(float px) {
        // Inverse of dp2px, e.g. 32 px at density 2.0 gives 16 dp.
        return px / getActivity().getResources().getDisplayMetrics().density;
    }

    public FragmentFBCheckinItemListener getListener() {
        return listener;
    }

    public void setListener(FragmentFBCheckinItemListener listener) {
        this.listener = listener;
    }

    public boolean isAnimateOnEntry() {
        return animateOnEntry;
    }

    public void setAnimateOnEntry(boolean animateOnEntry) {
        this.animateOnEntry = animateOnEntry;
    }

    /**
     * Hides the keyboard through the window token of whatever view currently has focus; nothing
     * happens if the keyboard is not accepting text or no view has focus.
     */
    private void hideSoftKeyBoard()
    {
        InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isAcceptingText())
        {
            if(getActivity().getCurrentFocus() != null)
            {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
            }
        }
    }

    public boolean isFocused()
    {
        return this.editText.isFocused();
    }

    public FragmentFBCheckin.Message getMessage()
    {
        return message;
    }

    public void setMessage(FragmentFBCheckin.Message message)
    {
        this.message = message;
    }

    /**
     * A row with a server message ID needs a server DELETE before removal; a row with none was
     * never saved and is removed at once through itemDestroyed.
     */
    public void deleteItem()
    {
        if(!Functions.stringIsNullOrEmpty(this.getMessage().getMessageID()))
        {
            String fiatId = LoginDataInterface.getInstance().getFiatId();
            String accessToken = LoginDataInterface.getInstance().getAccessToken();
            // The access token is sent as a bearer credential in the Authorization header, with
            // the fiat ID in its own header.
            accessToken = "Bearer " + accessToken;

            UCProgressDialog smallProgressDIalog = null;
            // A failure to create or show the progress dialog is only logged; the request still
            // goes out and the null dialog is skipped at dismissal.
            try
            {
                UCProgressDialog progressDialog = UCProgressDialog.getSmallProgressDialog(FragmentFBCheckinItem.this.getActivity(), null, null);
                progressDialog.show();
                smallProgressDIalog = progressDialog;
            }
            catch(Exception ex)
            {
                MessageUtility.inlineDebug("FACEBOOK CHECKIN", "DELETE EX: " + ex);
            }

            final int height = this.container.getLayoutParams().height;
            final UCProgressDialog dialog = smallProgressDIalog;

            Request request = new Request(new RequestListener()
            {
                @Override
                public void onRequestFinished(CustomResponse response)
                {
                    try
                    {
                        // The dialog is dismissed before the isAdded check, so it also closes when
                        // the answer arrives after the row has left its activity.
                        if( dialog != null )
                        {
                            dialog.dismiss();
                        }
                    }
                    catch(Exception ex)
                    {

                    }

                    // Answered after the row left its activity: its view and context are gone.
                    if(!isAdded())
                    {
                        return;
                    }

                    JSONObject obj = null;
                    try
                    {
                        // A body that fails to parse leaves obj null, which is treated as an error
                        // below.
                        obj = new JSONObject(response.getBody());
                    }
                    catch(Exception exs)
                    {

                    }

                    // Only a numeric status of exactly 0 counts as success; e.g. {"status":0}
                    // collapses the row, while {"status":1}, a missing status or an unparseable
                    // body shows the error dialog and keeps the row.
                    boolean errorOccurred = true;

                    if( obj != null )
                    {
                        try
                        {
                            errorOccurred = obj.getInt("status") == 0 ? false
                                            : true;
                        }
                        catch(Exception exs)
                        {
                            errorOccurred = true;
                        }
                    }

                    if(errorOccurred)
                    {
                        DialogHelper.getErrorMessageDialog(getActivity(),
                                getString(R.string.IAM_ERR_M_0000),
                                getString(R.string.HMI_TXT_1312_OK),
                                null).show();
                    }
                    else
                    {
                        // Collapses the row to height 0 over 200 ms; itemDestroyed is called only
                        // when the animation ends, so the owner removes the row after it has
                        // visibly shrunk.
                        ResizeAnimationHeight animation = new ResizeAnimationHeight(getView(), 0);
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                                // N/A.
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                listener.itemDestroyed(FragmentFBCheckinItem.this);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {
                                // N/A.
                            }
                        });
                        FragmentFBCheckinItem.this.getView().startAnimation(animation);
                    }
                }

                @Override
                public void onRequestCancelled()
                {

                }
            }, FragmentFBCheckinItem.this.getActivity());
            // Target URL is the "fb_delete" endpoint followed by "/" and the message ID.
            request.delete(EndpointManager.getInstance().getUrl("fb_delete") + "/" + this.getMessage().getMessageID());
            request.setHeaders(new UCHeader("Authorization", accessToken),
                    new UCHeader("x-fiat_id", fiatId));
            // The thread pool executor lets this request run alongside other AsyncTasks instead of
            // waiting in the serial queue.
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            // No need to tell the server that we removed this row from the list
            // because it is not saved anyway, just handle locally.
            this.listener.itemDestroyed(this);
        }
    }
}
