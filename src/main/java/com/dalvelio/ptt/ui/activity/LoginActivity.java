/*
 * Drives the app's entry screen, which shows exactly one of three panels at a time: a splash, a
 * loading indicator or the username/password form. onCreate binds to the PTT service through a
 * connector and picks either the splash or the form. Submitting the form saves the credentials,
 * starts the service's session and switches to the loading panel. Results arrive as EventBus
 * events on the main thread: authentication or registration failures and timeouts return to the
 * form with a toast. Registration success, or authentication success when the screen was launched
 * as a restart, opens MainActivity and finishes this one. A 100 ms progress timer and a delayed
 * runnable on the handler are the pending work that finish and onDestroy cancel.
 */
package com.dalvelio.ptt.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.app.PttApplication;
import com.dalvelio.ptt.app.UpdateManager;
import com.dalvelio.ptt.app.UpdateMessage;
import com.dalvelio.ptt.pttservice.event.AuthState;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.ui.widget.LoadingProgress;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class LoginActivity extends BaseActivity {
	/* whether the splash page is shown on create. */
	static boolean showSplash = true;
	private View splashView;
	LoadingProgress loadingProgress;
	private View loginView;

	private TextView splashVersion;
	private TextView loginVersion;
	EditText usernameInput;
	EditText passwordInput;
	private Button loginButton;
	private Timer loadingTimer;
	private Logger log = Logger.getLogger(LoginActivity.class);
	private Handler handler = new Handler();

	/**
	 * Read from the "isRestart" intent extra and false when it is absent; when true,
	 * authentication success alone opens the main screen without waiting for registration.
	 */
	boolean isRestart = false;

	/**
	 * Used by every authentication and registration handler; login() skips saving credentials and
	 * starting the session while this is still null.
	 */
	PttService pttService;
	PttServiceConnector serviceListener = new LoginServiceCallback(this);

	/* start login after launching */
	private Runnable startLoginTask;

	/**
	 * The runnable is kept in startLoginTask so finish() can remove it if the screen closes within
	 * the 2000 ms delay.
	 */
	final void handleStartLogin() {
		log.info("handleStartLogin");
		startLoginTask = new LoginAutoRunnable(this);
		handler.postDelayed(startLoginTask, 2 * 1000);
	}

	private void showSplashPage() {
		log.debug("showSplashPage");
		splashView.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.splash_alpha);
		if (anim == null) {
			log.error("showSplashPage#loadAnimation alpha_in failed");
		} else {
			splashView.startAnimation(anim);
		}
	}

	private void showLoadingPage() {
		log.debug("showLoadingPage");
		loadingProgress.setVisibility(View.VISIBLE);
		splashView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the soft keyboard left open by the form, using the password field's window token,
		// which is this activity's window.
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

		// Creating the timer only when none exists keeps repeated calls from stacking several
		// progress tasks; the task first runs after 100 ms and then every 100 ms until
		// showLoginPage or finish cancels it.
		if (loadingTimer == null) {
			loadingTimer = new Timer();
			loadingTimer.schedule(new LoginProgressTask(this), 100, 100);
		}
	}

	final void showLoginPage() {
		log.debug("showLoginPage");
		// The timer is nulled after cancel because a cancelled Timer cannot be scheduled again, so
		// the next showLoadingPage must build a fresh one.
		if (loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;
		}
		loginView.setVisibility(View.VISIBLE);
		splashView.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
	}

	final void entryMainActivity() {
		log.debug("entryMainActivity");
		// The entry flag set just below is what MainActivity.handleUnregistResult reads to decide
		// whether to close itself; the failure handlers here reset it to false.
		PttApplication.isRegistered = true;
		// save logined state as true.
		pttService.getLoginPreferences().setEntry(true);
		// sync server groups.
		pttService.getGroupManager().refreshDirectory();

		startActivity(new Intent(this, MainActivity.class));
		this.finish();
		// The update check runs after finish(), which has already cancelled this screen's timer
		// and pending runnable.
		UpdateManager.getInstance().checkForUpdate(true);
	}

	private void login() {
		log.debug("login");
		// Both fields are trimmed, so input of only spaces counts as empty; the username is
		// checked first, so with both empty only its hint shows and focus goes there.
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			showToastById(R.string.hint_username);
			usernameInput.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			showToastById(R.string.hint_password);
			passwordInput.requestFocus();
		} else {
			showLoadingPage();
			if (pttService != null) {
				pttService.getLoginPreferences().saveLogin(username, password);
				pttService.getSessionManager().start();
			}
		}
	}

	private void onAuthSuccess() {
		log.debug("onAuthSuccess");
		pttService.getPttManager().saveCurrentUser();
		// Without a restart, this handler only saves the user, and the screen waits for
		// PTT_REGIST_SUCCESS to open the main screen.
		if (isRestart) {
			entryMainActivity();
		}
	}

	private void onAuthFailure() {
		log.debug("onAuthFailure");
		// clear user.
		pttService.getLoginPreferences().saveLogin("", pttService.getLoginPreferences().getPassword());
		pttService.getLoginPreferences().setEntry(false);
		showLoginPage();
		showToastById(R.string.error_3);
	}

	private void onAuthTimeout() {
		log.debug("onAuthTimeout");
		// Unlike the failure handlers, timeouts leave the saved username and entry flag untouched.
		showLoginPage();
		showToastById(R.string.error_5);
	}

	private void onSysError() {
		log.debug("onSysError");
		showLoginPage();
		showToastById(R.string.error_0);
	}

	private void onRegistSuccess() {
		log.debug("onRegistSuccess");
		entryMainActivity();
	}

	private void onRegistFailure() {
		log.debug("onRegistFailure");
		// clear user.
		pttService.getLoginPreferences().saveLogin("", pttService.getLoginPreferences().getPassword());
		pttService.getLoginPreferences().setEntry(false);
		showLoginPage();
		showToastById(R.string.error_4);
	}

	private void onRegistTimeout() {
		log.debug("onRegistTimeout");
		showLoginPage();
		showToastById(R.string.error_5);
	}

	@Override
	public void postEvent(Object eventType) {
		EventBus.getDefault().post(eventType);
	}

	/**
	 * Overridden so every exit path, including entryMainActivity and onBackPressed, drops the
	 * delayed login runnable and the progress timer before they can run against a closing screen.
	 */
	@Override
	public void finish() {
		log.debug("finish");
		super.finish();
		if (startLoginTask != null) {
			handler.removeCallbacks(startLoginTask);
			startLoginTask = null;
		}
		if (loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;
		}
		// stop receive message handler.
		handler.removeMessages(0);
	}

	@Override
	public void onBackPressed() {
		log.debug("onBackPressed");
		/* Stop auth/register process. */
		if (pttService != null) {
			pttService.getPttManager().cancelLogin();
		}
		// EXIT goes out on the default EventBus for any subscriber handling service shutdown;
		// finish() then cancels this screen's pending work before the default back handling.
		postEvent(ServiceExitType.EXIT);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application flag is set before super.onCreate, so it is already true while the base
		// class initialises.
		PttApplication.hasInitService = true;
		// pan the window when the soft keyboard shows.
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_login);
		log.debug("onCreate");
		// From Android 6 the microphone, location, phone, camera and storage of the manifest are
		// granted only when asked for.
		if (Build.VERSION.SDK_INT >= 23) {
			// All permissions are requested together with request code 0; the request is
			// asynchronous, so the rest of onCreate runs whether or not they are granted.
			requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
					Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS}, 0);
		}

		isRestart = getIntent().getBooleanExtra("isRestart", false);

		splashView = findViewById(R.id.view_splash);
		loadingProgress = findViewById(R.id.view_loading);
		loginView = findViewById(R.id.view_login);
		splashVersion = splashView.findViewById(R.id.version);
		loginVersion = findViewById(R.id.version);
		splashVersion.setText(AppUtils.getVersionName(this));
		loginVersion.setText(AppUtils.getVersionName(this));

		usernameInput = findViewById(R.id.txt_username);
		passwordInput = findViewById(R.id.txt_password);
		loginButton = findViewById(R.id.btn_login);

		serviceListener.bind(this);

		if (showSplash) {
			showSplashPage();
		} else {
			showLoginPage();
		}
	}

	@Override
	protected void onDestroy() {
		log.debug("onDestroy");
		super.onDestroy();
		// A screen destroyed without finish() stops its loading timer and pending login as well.
		if (loadingTimer != null) {
			loadingTimer.cancel();
		}
		// Passing null removes every callback and message on the handler, which also covers the
		// delayed login runnable.
		handler.removeCallbacksAndMessages(null);
		serviceListener.disconnect(this);
		// The isRegistered check lets this run whether or not the screen ever subscribed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(UpdateMessage message) {
		UpdateManager.getInstance().handleMessage(this, message);
	}

	// Main thread notification
	public void onEventMainThread(AuthState authState) {
		log.debug("onEventMainThread " + authState);
		// AuthState values other than the three listed are ignored.
		switch (authState) {
		case AUTH_FAILURE:
			onAuthFailure();
			break;
		case AUTH_TIMEOUT:
			onAuthTimeout();
			break;
		case AUTH_SUCCESS:
			onAuthSuccess();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(PttEventType eventType) {
		log.debug("onEventMainThread " + eventType);
		// PTT_SYS_ERROR and PTT_INIT_FAILURE take the same system-error path; other event types
		// are ignored here.
		switch (eventType) {
		case PTT_SYS_ERROR:
		case PTT_INIT_FAILURE:
			onSysError();
			break;
		case PTT_REGIST_SUCCESS:
			onRegistSuccess();
			break;
		case PTT_REGIST_FAILURE:
			onRegistFailure();
			break;
		case PTT_REGIST_TIMEOUT:
			onRegistTimeout();
			break;

		default:
			break;
		}
	}

	/**
	 * click method.
	 */
	public void onLogin(View view) {
		log.debug("onLogin");
		login();
	}
}
