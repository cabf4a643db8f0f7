/*
 * Collects the keys, and a few plain values, that the login screens put into a Bundle and read
 * back out. The sender and the receiver must use the same constant, since a changed string breaks
 * that lookup without any error.
 */
package com.didi.one.login;

/**
 * 一系列的Key
 * <p/>
 * 用于在Fragment之间传递参数等等
 * 
 */
public class BundleConstants {
	public final static String keyNextState = "key_next_state";
	public final static String keyShowVoice = "key_show_voice";
	public final static String keyAutoLoginByPw = "key_auto_login_by_pw";
	public final static String keyVoiceTip = "key_voice_tip";
	/**
	 * These three are plain values to compare against, not keys.
	 */
	public final static String stringOne = "1";
    public static final int intZero = 0;
    public static final int intOne = 1;
    /**
     * The keys from here on name extra parameters for the driver, phone, code, captcha, identity
     * and password steps.
     */
    public final static String keyDriverLoginParam = "key_driver_login_param";
    public final static String keySpecialPhone = "key_special_phone";
	public final static String keyCodeVerificationType = "key_code_verification_type";
	public final static String keyCodeStartCountDown = "key_code_start_count_down";
	public final static String keyPasswordLoginType = "key_password_login_type";
	public final static String keyCaptchaType = "key_captcha_type";
	public static final String keyIdentityAuthType = "key_identity_auth_type";
	public static final String keySetPasswordType = "key_set_password_type";
}
