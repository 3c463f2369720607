/*
 * Runs the account registration form. onActivityCreated binds the username, password,
 * confirm-password, email and captcha fields and gives each a text watcher, a focus listener and a
 * clear action. RegisterButtonListener then calls submitRegistration, which checks the fields in
 * order, stops at the first failure with an error label, and otherwise shows a progress dialog and
 * sends the request through LoginHelper. Replies reach RegisterHttpListener, which shows failures
 * and may set randomCodeRequired, or LoginResultRunnable, which calls onRegisterSuccess.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.RegisterActivity;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegisterFragment extends BaseFragment {
    EditText usernameEdit;
    ImageView usernameClear;
    TextView usernameError;
    EditText passwordEdit;
    ImageView passwordClear;
    TextView passwordError;
    EditText confirmPasswordEdit;
    ImageView confirmPasswordClear;
    TextView confirmPasswordError;
    EditText emailEdit;
    ImageView emailClear;
    TextView emailError;
    View randomCodeContainer;
    EditText randomCodeEdit;
    ImageView randomCodeClear;
    TextView randomCodeError;
    ImageView randomCodeImage;
    View randomCodeProgress;
    private TextView changeRandomCodeView;
    private Button registerButton;

    /**
     * Set to true by RegisterHttpListener on a Code 6 reply and never set back to false in these
     * files, so once set every later submission needs a captcha and every failure reloads its
     * image.
     */
    boolean randomCodeRequired;
    private String username, password, confirmPassword, email;
    /**
     * Starts at -1 and is pre-incremented per submission, so the first request carries 0;
     * RegisterHttpListener compares a reply's userData with this field to drop replies to older
     * requests.
     */
    int requestId = -1;

    private String redirectUrl = null;

    /**
     * Installed with setFilters, which replaces any input filters the layout set on the username
     * field.
     */
    InputFilter usernameFilter = new UsernameInputFilter(this);

    private RequestHandler loginCallback = new RegisterHttpListener(this);

    /**
     * Both fields hold the same host activity, cast in onCreate to the two types the listeners
     * need.
     */
    GJActivity gjActivity;
    RegisterActivity registerActivity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RegisterActivity that is also a GJActivity; any other host fails
        // these casts with a ClassCastException.
        gjActivity = (GJActivity) getActivity();
        registerActivity = (RegisterActivity) getActivity();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView, so these lookups need that call
        // to have run first.
        usernameEdit = (EditText) getView().findViewById(R.id.user_name_edit);
        usernameClear = (ImageView) getView().findViewById(R.id.user_name_clear);
        usernameError = (TextView) getView().findViewById(R.id.user_name_error);

        passwordEdit = (EditText) getView().findViewById(R.id.password_edit);
        passwordClear = (ImageView) getView().findViewById(R.id.password_clear);
        passwordError = (TextView) getView().findViewById(R.id.password_error);

        confirmPasswordEdit = (EditText) getView().findViewById(R.id.confirm_password_edit);
        confirmPasswordClear = (ImageView) getView().findViewById(R.id.confirm_password_clear);
        confirmPasswordError = (TextView) getView().findViewById(R.id.confirm_password_error);

        emailEdit = (EditText) getView().findViewById(R.id.email_edit);
        emailClear = (ImageView) getView().findViewById(R.id.email_clear);
        emailError = (TextView) getView().findViewById(R.id.email_error);

        registerButton = (Button) getView().findViewById(R.id.register_common_button);
        // A fromType of 1 gives the button a different label.
        if (registerActivity.fromType == 1) {
            registerButton.setText("注册并创建");
        }

        usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
        usernameEdit.setFilters(new InputFilter[] {usernameFilter});
        usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
        usernameClear.setOnClickListener(new UsernameClearListener(this));

        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordClear.setOnClickListener(new PasswordClearListener(this));

        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        confirmPasswordClear.setOnClickListener(new ClearTextListener(this));

        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
        emailClear.setOnClickListener(new EmailClearListener(this));

        randomCodeContainer = getView().findViewById(R.id.random_code_container);
        randomCodeEdit = (EditText) getView().findViewById(R.id.random_code_edit);
        randomCodeClear = (ImageView) getView().findViewById(R.id.clear_btn3);
        randomCodeError = (TextView) getView().findViewById(R.id.random_code_error);
        // The captcha row starts hidden unless randomCodeRequired is already true, as when the
        // view is built again for a fragment that got a Code 6 reply.
        if (randomCodeRequired) {
            randomCodeContainer.setVisibility(View.VISIBLE);
        } else {
            randomCodeContainer.setVisibility(View.GONE);
        }

        randomCodeEdit.addTextChangedListener(new RandomCodeTextWatcher(this));
        randomCodeEdit.setOnFocusChangeListener(new RandomCodeFocusListener(this));
        randomCodeClear.setOnClickListener(new RandomCodeClearListener(this));
        randomCodeImage = (ImageView) getView().findViewById(R.id.random_code);
        randomCodeProgress = getView().findViewById(R.id.random_progressbar);
        changeRandomCodeView = (TextView) getView().findViewById(R.id.change_random_code);
        changeRandomCodeView.setOnClickListener(new ChangeRandomCodeListener(this));

        registerButton.setOnClickListener(new RegisterButtonListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.job_register_windos_view, null);
    }

    /**
     * 提交注册信息
     */
    public final void submitRegistration() {
        // trim() drops surrounding spaces first, so a name made only of spaces counts as empty.
        username = usernameEdit.getText().toString().trim();
        if (username == null || username.length() == 0) {//检测用户名不为空
            usernameError.setText("用户名不能为空");//设置提示信息
            usernameError.setVisibility(View.VISIBLE);
            return;
        }
        // Counts characters in the U+4E00 to U+9FA5 range: the pattern has no groups, so
        // groupCount() is 0 and the inner loop adds exactly 1 per match.
        int count = 0;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");//中文
        Matcher m = p.matcher(username);//判断是否存在中文
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        // Those characters weigh 2 and all others 1: "张三ab" gives 2*2 + (4-2) = 6, inside 4..20,
        // while "abc" gives 3 and is rejected.
        int length = count * 2 + (username.length() - count);
        if (length < 4 || length > 20) {
            usernameError.setText(R.string.username_rule1);//设置提示信息
            usernameError.setVisibility(View.VISIBLE);
            return;
        }
        // A name outside the allowed character class gets rule2. An 11-digit name starting with 1
        // and then 3, 4, 5 or 8 gets rule3. Either branch ends the method without reading the
        // other fields.
        if (!username.matches("^[\\w|\\u4E00-\\u9FA5]*$")) {//验证用户名符合中文汉字、大小写字符、数字和下划线。
            usernameError.setText(getString(R.string.username_rule2));
            usernameError.setVisibility(View.VISIBLE);

        } else if (username.matches("^1[3458]\\d{9}$")) {//判断是否为手机号
            usernameError.setText(getString(R.string.username_rule3));
            usernameError.setVisibility(View.VISIBLE);
        } else {

            // Only a name that passes every check gets here, so one call sets at most one error
            // label.
            password = passwordEdit.getText().toString().trim();

            if (password == null || password.length() == 0) {
                passwordError.setText("密码不能为空");
                passwordError.setVisibility(View.VISIBLE);
                return;
            }
            // The trimmed password must be 6 to 16 characters inclusive.
            if (password.length() < 6 || password.length() > 16) {
                //检测密码为6-16个字符
                passwordError.setText(getString(R.string.userpassword_rule));
                passwordError.setVisibility(View.VISIBLE);
                return;
            }

            //检测密码为字母和数字混合
            if (!password.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+")) {
                // Reached when the password lacks a letter or a digit, or holds anything besides
                // ASCII letters and digits: "abc123" passes, "abcdef" and "abc 12" do not.
                passwordError.setText(R.string.userpassword_rule2);
                passwordError.setVisibility(View.VISIBLE);
                return;
            }

            confirmPassword = confirmPasswordEdit.getText().toString().trim();
            // Both sides are trimmed, so spaces around either entry don't cause a mismatch.
            if (!confirmPassword.equals(password)) {//与密码一致
                confirmPasswordError.setText(R.string.registerConfirmPassWord_rule);
                confirmPasswordError.setVisibility(View.VISIBLE);
                return;
            }
            email = emailEdit.getText().toString().trim();
            //如果填了邮箱，则进行处理
            if (!email.equals("")) {
                //验证邮箱符合规则
                if (!email.matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
                    emailError.setText(getString(R.string.registerMail_rule));
                    emailError.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // The captcha is checked only when a reply has set randomCodeRequired.
            if (randomCodeRequired) {
                if (randomCodeEdit.getText().length() == 0) {
                    randomCodeError.setText("请输入验证码");
                    randomCodeError.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Every check has passed, so any earlier captcha error is hidden.
            randomCodeError.setVisibility(View.GONE);
            // The progress dialog is dismissed through preDismissDialog(DIALOG_ID_PROGRESS) in
            // RegisterHttpListener or LoginResultRunnable.
            registerActivity.showProgressDialog("账号注册中", true);
            // 发送注册请求
            GJApplication.getErrorReporter().recordUserTrace(868);
            // randomCode stays null unless a captcha is required; the ++requestId tag sent with
            // the request is the value RegisterHttpListener later compares against.
            String randomCode = null;
            if (randomCodeRequired) {
                randomCode = randomCodeEdit.getText().toString().trim();
            }
            // 在LoginHelper中调用接口
            LoginHelper.registerAccount(username, password, redirectUrl, email,
                    randomCode, ++requestId, loginCallback);

        }
    }

    /**
     * Returns the entered username and password to the calling activity as extras with result code
     * 200, shows a success toast, then finishes the host.
     */
    public final void onRegisterSuccess() {
        Intent i = new Intent();
        i.putExtra("username", username);
        i.putExtra("password", password);
        registerActivity.setResult(200, i);

        AppPrefs.showToast(registerActivity, "注册成功", Toast.LENGTH_LONG);
        // Only when redirectUrl is non-empty does GJLifeLoginActivity also start, with the same
        // two extras, before the host finishes.
        if (redirectUrl != null && redirectUrl.length() > 0) {
            Intent intent = new Intent(registerActivity,
                    GJLifeLoginActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            startActivity(intent);
        }
        registerActivity.finish();
    }
}
