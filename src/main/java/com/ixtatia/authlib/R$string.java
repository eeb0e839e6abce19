package com.ixtatia.authlib;

/**
 * Every string id here shares the prefix 0x7F06. 2131099648 is 0x7F060000, entry 0. These are
 * compile-time constants, so javac copies the value into every class that reads them. Changing a
 * number here without rebuilding those classes leaves them using the old id.
 */
public final class R$string {
    public static final int abc_action_bar_home_description = 2131099648;
    /**
     * Fields are in name order, not id order. This entry is 0x7F060129 while the line above is
     * entry 0. Keep name order when adding fields and take the number from the generated resource
     * table.
     */
    public static final int abc_action_bar_home_description_format = 2131099945;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099946;
    public static final int abc_action_bar_up_description = 2131099649;
    public static final int abc_action_menu_overflow_description = 2131099650;
    public static final int abc_action_mode_done = 2131099651;
    public static final int abc_activity_chooser_view_see_all = 2131099652;
    public static final int abc_activitychooserview_choose_application = 2131099653;
    public static final int abc_searchview_description_clear = 2131099654;
    public static final int abc_searchview_description_query = 2131099655;
    public static final int abc_searchview_description_search = 2131099656;
    public static final int abc_searchview_description_submit = 2131099657;
    public static final int abc_searchview_description_voice = 2131099658;
    public static final int abc_shareactionprovider_share_with = 2131099659;
    public static final int abc_shareactionprovider_share_with_application = 2131099660;
    public static final int abc_toolbar_collapse_description = 2131099948;
    /**
     * Code reads the text behind these ids through the packaged resources at runtime. Only the id
     * is fixed here, so the string content can change without touching this class.
     */
    public static final int auth_account_type = 2131099949;
    public static final int auth_intent = 2131099952;
    public static final int auth_label_account = 2131099953;
    public static final int custom_environment_name = 2131099955;
    public static final int default_environment_name = 2131099957;
    public static final int global_error_try_again = 2131099958;
    public static final int login_path = 2131099959;
    public static final int remember_me_path = 2131099960;
    public static final int reset_intent = 2131099961;
    public static final int resetpassword_emailsent = 2131099962;
    public static final int resetpassword_invalid_captcha = 2131099963;
    public static final int status_path = 2131099967;
    public static final int validator_error_OMUser_newEmail_email_regexpvalidator = 2131099977;

    /**
     * The class only holds constants; instances carry no state.
     */
    public R$string() {
    }
}
