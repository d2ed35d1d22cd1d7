/*
 * Collects a feedback text, a contact, a comment type and picked pictures, validates them and
 * submits them on background threads. A commit tap is throttled to one per 2 seconds and needs
 * network. It validates the fields, shows a progress dialog and starts an image upload thread if
 * pictures exist, or a plain send thread otherwise. handleCommitResult takes each worker's result
 * Message, starts the text send after an upload and counts results in pendingCount. When a
 * submission ends, committing, pendingCount and the progress dialog are reset. Picked images are
 * decoded downsampled into picBitmaps and recycled in onDestroy.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.OptionDialog;

import java.util.HashMap;
import java.util.LinkedList;

public class FeedbackActivity extends Activity implements View.OnClickListener, ActionCallback {

    /**
     * The only request code onActivityResult accepts. The intent it tags is a gallery pick, not a
     * camera capture.
     */
    private static final int CAMERA_REQUEST = 101;

    private RelativeLayout titleLayout = null;
    private TextView titleText;
    private ImageView backImage;
    ScrollView scrollView = null;
    private RelativeLayout mainLayout = null;
    private TextView commentTypeText = null;
    TextView commentDescribeText = null;
    TextView contactText = null;
    EditText commentContentEdit = null;
    TextView commentErrorText = null;
    EditText contactContentEdit = null;
    TextView contactErrorText = null;
    private PicLayout picLayout = null;
    private Button commitButton = null;
    private TextView hintText = null;
    OptionDialog feedbackDialog = null;
    /**
     * Holds the picked bitmaps in pick order. Whether it is empty decides if a commit uploads
     * images first, and onDestroy recycles its entries and sets it to null.
     */
    LinkedList picBitmaps = null;
    /**
     * Maps each picked bitmap to the text after the last dot of its path, so /a/b.png gives png
     * and a path with no dot gives an empty string.
     */
    HashMap bitmapNames = null;
    private String[] commentTypes = null;
    String[] commentTypeValues = null;
    /**
     * Index into commentTypes of the chosen type. It stays 0 until an option is picked.
     */
    int commentType = 0;

    FeedbackHandler handler = null;

    /**
     * True from the start of a submission until handleCommitResult ends it. While it is set,
     * further commit taps still show the progress dialog but start no thread.
     */
    boolean committing = false;
    /**
     * Results received in the current submission. A text-only send expects one result; an upload
     * followed by a send expects two.
     */
    int pendingCount = 0;
    /**
     * Time of the last accepted commit tap in milliseconds, used for the 2 second throttle.
     */
    private long lastCommitTime = 0;

    boolean destroyed = false;

    ProgressDialog progressDialog = null;

    /**
     * type must be a valid index into commentTypes, or the lookup throws. The option clicks pass 0
     * to 2.
     */
    private void selectCommentType(int type) {
        if (commentTypeText != null) {
            commentTypeText.setText(commentTypes[type]);
        }
        if (feedbackDialog != null) {
            feedbackDialog.cancel();
        }
        commentType = type;
    }

    // 处理提交线程返回的结果；有图片时，图片上传成功后再提交反馈内容
    static void handleCommitResult(FeedbackActivity activity, Message message) {
        // finished starts true and is cleared whenever another result is still expected. If it
        // stays true, the dialog is dismissed, the state is reset and the outcome is shown.
        boolean finished = true;
        // Checked first because onDestroy sets picBitmaps to null, and a late result must not read
        // it.
        if (!activity.destroyed) {
            activity.pendingCount++;
            // A what of 0 is a failure and always ends the submission. Any other value may
            // continue the chain.
            if (message.what != 0) {
                if (activity.picBitmaps.size() != 0) {
                    // With pictures, the first result (count 1) is the upload, and its obj string
                    // is handed to the text send. Example: the upload reports what 1, the count
                    // becomes 1 and the send starts; the send's result brings the count to 2 and
                    // ends the submission.
                    if (activity.pendingCount != 2) {
                        String text = activity.commentContentEdit.getText().toString();
                        String contact = activity.contactContentEdit.getText().toString();
                        // The fields are read and validated again because they can change while
                        // the upload runs.
                        if (activity.validateFeedback(true, text, contact)) {
                            String uploadResult = (String) message.obj;
                            new SendFeedbackWithExtraThread(activity, contact, text, uploadResult).start();
                        } else {
                            // No text send starts, so the submission ends here and the next tap can
                            // start again.
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                            }
                            activity.pendingCount = 0;
                            activity.committing = false;
                        }
                        finished = false;
                    }
                } else if (activity.pendingCount != 1) {
                    finished = false;
                }
            }
            if (finished) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.pendingCount = 0;
                activity.committing = false;
                // Only what 1 shows the success dialog. Other non-zero values end the submission
                // silently.
                switch (message.what) {
                    case 0:
                        Toast.makeText(activity, R.string.settings_about_feedback_commit_fail, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if (activity.feedbackDialog != null) {
                            // Type 102 marks the success dialog, so onClick finishes the activity
                            // when its bottom button is tapped.
                            activity.feedbackDialog.setDialogType(102);
                            activity.feedbackDialog.setSize(AppEnvironment.dpToPx(296.0F), AppEnvironment.dpToPx(270.0F));
                            activity.feedbackDialog.setTitle(activity.getString(R.string.settings_about_feedback_commit_success_title));
                            activity.feedbackDialog.setContent(activity.getString(R.string.settings_about_feedback_commit_success_content));
                            activity.feedbackDialog.setBottomButton(activity.getString(R.string.settings_about_feedback_commit_success_confirm), activity);
                            activity.feedbackDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    final boolean validateFeedback(boolean result, String text, String contact) {
        boolean valid = false;
        if (text == null || text.trim().equals("")) {
            if (commentErrorText != null) {
                commentErrorText.setVisibility(View.VISIBLE);
                result = false;
            }
            if (commentDescribeText != null) {
                commentDescribeText.setTextColor(0xffed4141);
            }
        }
        if (contact == null || contact.trim().equals("")) {
            if (contactErrorText != null) {
                contactErrorText.setText(R.string.settings_about_feedback_contact_error);
                contactErrorText.setVisibility(View.VISIBLE);
            } else {
                valid = result;
            }
            if (contactText != null) {
                contactText.setTextColor(0xffed4141);
            }
        } else if (!contact.matches("\\w+@\\w+\\.\\w+")
                && !contact.matches("[0-9]*")) {
            if (contactErrorText != null) {
                contactErrorText.setText(R.string.settings_about_feedback_contact_error2);
                contactErrorText.setVisibility(View.VISIBLE);
            } else {
                valid = result;
            }
            if (contactText != null) {
                contactText.setTextColor(0xffed4141);
            }
        } else {
            valid = result;
        }
        return valid;
    }

    @Override
    public final void execute() {
        // Opens the gallery picker. The chosen image comes back through onActivityResult under
        // CAMERA_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Resolves the content Uri to a file path through the DATA column. The cursor is
            // closed in finally even if reading throws.
            Cursor cursor = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            String imgPath = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
            // Without a path nothing is decoded. Returning here means super is called only once.
            if (imgPath == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            // The first pass reads only the dimensions, so no pixel memory is allocated. It picks
            // a sample size for a 140 by 120 dp target in pixels, and the second pass decodes
            // the reduced bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            options.inSampleSize = DeviceInfo.calculateInSampleSize(options, AppEnvironment.dpToPx(140.0F), AppEnvironment.dpToPx(120.0F));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            // The bitmap and its extension are stored together, and refreshPics then receives the
            // whole list.
            picBitmaps.add(bitmap);
            bitmapNames.put(bitmap, imgPath.lastIndexOf(".") == -1 ? "" : imgPath.substring(imgPath.lastIndexOf(".") + 1));
            picLayout.refreshPics(picBitmaps);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the static NetworkUtil.finishOnBack flag is set, Back calls finish() directly
        // instead of the default handling.
        if (NetworkUtil.finishOnBack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_about_feedback_commit_btn:
                // Taps within 2000 ms of the last accepted one are ignored. For example, taps at
                // 0, 1500 and 2500 ms act only at 0 and 2500. The time is stored before
                // validation, so an invalid form also starts the wait, but a tap without network
                // does not.
                if (System.currentTimeMillis() - lastCommitTime > 2000) {
                    if (DeviceInfo.isNetworkConnected(getApplicationContext())) {
                        lastCommitTime = System.currentTimeMillis();
                        String text = commentContentEdit.getText().toString();
                        String contact = contactContentEdit.getText().toString();
                        if (validateFeedback(true, text, contact)) {

                            if (progressDialog != null) {
                                progressDialog.show();
                            }

                            // committing prevents a second chain from starting while one runs. The
                            // progress dialog is shown again regardless.
                            if (!committing) {
                                committing = true;
                                // With pictures, the images are uploaded first and
                                // handleCommitResult starts the text send afterwards.
                                if (picBitmaps.size() != 0) {
                                    new UploadImagesThread(this).start();
                                } else {
                                    new SendFeedbackThread(this, contact, text).start();
                                }

                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.settings_about_feedback_commit_neterror, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.settings_about_feedback_title:
                finish();
                break;
            case R.id.settings_about_feedback_comment_type_select_text:
                if (feedbackDialog != null) {
                    feedbackDialog.setDialogType(101);
                    feedbackDialog.setOptions(commentTypes, this);
                    String btnText = "取消";
                    feedbackDialog.setBottomButton(btnText, this);
                    feedbackDialog.show();
                }
                break;
            case R.id.settings_about_feedback_dialog_bottom_text:
                if (feedbackDialog != null) {
                    feedbackDialog.cancel();
                    // Only the success dialog (type 102) closes the activity. The option dialog
                    // (101) just closes itself.
                    if (feedbackDialog.getDialogType() == 102) {
                        finish();
                    }
                }
                break;
            // Each id from 1000 to 1002 selects the comment type index equal to the id minus 1000.
            case 1000:
                selectCommentType(0);
                break;
            case 1001:
                selectCommentType(1);
                break;
            case 1002:
                selectCommentType(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about_feedback);
        // Initialised here, before the dpToPx calls made later in this class.
        AppEnvironment.init(getApplicationContext());

        // Created before refreshPics below, which receives this list, and before any picked image
        // is added.
        picBitmaps = new LinkedList();
        bitmapNames = new HashMap();
        commentTypes = getResources().getStringArray(R.array.settings_about_feedback_dialog_radio);
        commentTypeValues = new String[]{"1", "3", "2"};

        // The handler is bound to this activity and cleared in onDestroy.
        handler = new FeedbackHandler(this);
        titleLayout = (RelativeLayout) findViewById(R.id.settings_about_feedback_title);

        titleText = (TextView) titleLayout.findViewById(R.id.store_tile_tv2);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.settings_about_feedback_title);

        backImage = (ImageView) titleLayout.findViewById(R.id.store_back_title_image);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new CloseClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.settings_about_feedback_scroll);
        mainLayout = (RelativeLayout) findViewById(R.id.settings_about_feedback_main_layout);
        mainLayout.setOnTouchListener(new HideKeyboardTouchListener(this));

        commentTypeText = (TextView) findViewById(R.id.settings_about_feedback_comment_type_select_text);
        commentTypeText.setOnClickListener(this);
        commentDescribeText = (TextView) findViewById(R.id.settings_about_feedback_comment_discribe_text);
        contactText = (TextView) findViewById(R.id.settings_about_feedback_contact_text);
        commentContentEdit = (EditText) findViewById(R.id.settings_about_feedback_comment_discribe_content_edit);
        commentContentEdit.addTextChangedListener(new FeedbackTextWatcher(this, R.id.settings_about_feedback_comment_discribe_content_edit));
        commentContentEdit.setOnTouchListener(new ScrollTouchListener(this));

        contactContentEdit = (EditText) findViewById(R.id.settings_about_feedback_contact_content_edit);
        contactContentEdit.addTextChangedListener(new FeedbackTextWatcher(this, R.id.settings_about_feedback_contact_content_edit));

        commentErrorText = (TextView) findViewById(R.id.settings_about_feedback_comment_discribe_error_text);
        contactErrorText = (TextView) findViewById(R.id.settings_about_feedback_contact_error_text);

        picLayout = (PicLayout) findViewById(R.id.settings_about_feedback_pic_layout);
        picLayout.refreshPics(picBitmaps);
        picLayout.setListener(this);

        commitButton = (Button) findViewById(R.id.settings_about_feedback_commit_btn);
        commitButton.setOnClickListener(this);

        feedbackDialog = new OptionDialog(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.settings_about_feedback_commit_ing));
        // Touches outside the progress dialog do not close it. It is dismissed when a submission
        // ends.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TEST", "onDestroy");
        // Set first so that handleCommitResult ignores any result delivered after this point.
        destroyed = true;
        if (handler != null) {
            // Passing null removes every pending message and callback queued on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (picBitmaps != null) {
            for (Object o : picBitmaps) {
                Bitmap temp = (Bitmap) o;
                if (temp != null) {
                    // Each picked bitmap is recycled to free its pixel memory, and the list is
                    // then cleared and set to null.
                    temp.recycle();
                }
            }
            picBitmaps.clear();
            picBitmaps = null;
        }
        if (bitmapNames != null) {
            bitmapNames.clear();
        }
    }

}
