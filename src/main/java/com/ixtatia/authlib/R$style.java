package com.ixtatia.authlib;

/**
 * Every style id here shares the prefix 0x7F08. 2131230720 is 0x7F080000, the entry used by
 * Base_Widget_AppCompat_DrawerArrowToggle below. The values must agree with the resource table
 * packaged with this code, since themes and widgets resolve these ids there.
 */
public final class R$style {
    /**
     * Fields follow the order of their names, so ids jump around. Body1 is 0x7F08002F, Button is
     * 0x7F080018 two lines later. Do not assume that neighbouring lines hold neighbouring ids.
     */
    public static final int Base_TextAppearance_AppCompat = 2131230766;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131230767;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131230768;
    public static final int Base_TextAppearance_AppCompat_Button = 2131230744;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131230769;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131230770;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131230771;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131230772;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131230773;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131230774;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131230723;
    public static final int Base_TextAppearance_AppCompat_Large = 2131230775;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131230724;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230776;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230777;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131230778;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131230725;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131230779;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131230852;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131230780;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131230781;
    public static final int Base_TextAppearance_AppCompat_Small = 2131230782;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131230726;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131230783;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131230727;
    public static final int Base_TextAppearance_AppCompat_Title = 2131230784;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131230728;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230785;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230786;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230787;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230788;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230789;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230790;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230791;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131230853;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230792;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230793;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131230794;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230854;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230796;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230797;
    /**
     * ThemeOverlay entries come before Theme_ entries because '_' (0x5F) sorts after 'O' (0x4F) in
     * character order. New names must follow the same ordering to keep the list searchable by
     * name.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131230863;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131230864;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131230865;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131230866;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131230867;
    public static final int Base_Theme_AppCompat = 2131230798;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131230855;
    public static final int Base_Theme_AppCompat_Dialog = 2131230729;
    /**
     * Entry 1 of the style type (0x7F080001), well apart from Base_Theme_AppCompat_Dialog two
     * lines up at 0x7F080009. The numbering comes from resource compilation, not from the order of
     * this file.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131230721;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131230857;
    public static final int Base_Theme_AppCompat_Light = 2131230799;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131230859;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131230730;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131230722;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131230861;
    /**
     * V11, V21 and V7 styles are separate entries with their own ids. A caller holding one of
     * these ids refers to that exact style, not to whichever variant the platform would pick.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131230731;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131230732;
    public static final int Base_V21_Theme_AppCompat = 2131230800;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131230801;
    public static final int Base_V21_Theme_AppCompat_Light = 2131230802;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131230803;
    public static final int Base_V7_Theme_AppCompat = 2131230868;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131230869;
    public static final int Base_V7_Theme_AppCompat_Light = 2131230870;
    public static final int Base_Widget_AppCompat_ActionBar = 2131230874;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131230875;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131230876;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131230804;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131230805;
    public static final int Base_Widget_AppCompat_ActionButton = 2131230806;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131230807;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131230808;
    public static final int Base_Widget_AppCompat_ActionMode = 2131230877;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131230878;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131230742;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131230881;
    /**
     * The lowest style id in the class, 0x7F080000, entry 0.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131230720;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131230816;
    public static final int Base_Widget_AppCompat_EditText = 2131230743;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131230883;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131230884;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131230885;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131230817;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131230818;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131230819;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131230820;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131230821;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131230822;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131230824;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131230825;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131230826;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131230827;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131230886;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131230733;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131230734;
    public static final int Base_Widget_AppCompat_SearchView = 2131230887;
    public static final int Base_Widget_AppCompat_Spinner = 2131230735;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131230829;
    public static final int Base_Widget_AppCompat_Toolbar = 2131230889;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131230832;
    /**
     * Platform_ styles sit in the low range (0x7F080030 and 0x7F080031) together with other early
     * entries. Range position carries no meaning beyond the entry index.
     */
    public static final int Platform_AppCompat = 2131230736;
    public static final int Platform_AppCompat_Light = 2131230737;
    /**
     * RtlOverlay ids form a near-consecutive run from 0x7F080041 to 0x7F080050, and 0x7F080043 is
     * not among them. Gaps like this are normal; do not fill them by hand.
     */
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131230753;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131230754;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131230756;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131230757;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131230758;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131230764;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131230759;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131230760;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131230761;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131230762;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131230763;
    /**
     * Public TextAppearance ids start at 0x7F0800D1 and mostly rise by one per line in this block.
     * That holds only for this block; the same order is not kept elsewhere in the file.
     */
    public static final int TextAppearance_AppCompat = 2131230929;
    public static final int TextAppearance_AppCompat_Body1 = 2131230930;
    public static final int TextAppearance_AppCompat_Body2 = 2131230931;
    public static final int TextAppearance_AppCompat_Button = 2131230932;
    public static final int TextAppearance_AppCompat_Caption = 2131230933;
    public static final int TextAppearance_AppCompat_Display1 = 2131230934;
    public static final int TextAppearance_AppCompat_Display2 = 2131230935;
    public static final int TextAppearance_AppCompat_Display3 = 2131230936;
    public static final int TextAppearance_AppCompat_Display4 = 2131230937;
    public static final int TextAppearance_AppCompat_Headline = 2131230938;
    public static final int TextAppearance_AppCompat_Inverse = 2131230939;
    public static final int TextAppearance_AppCompat_Large = 2131230940;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131230941;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131230942;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131230943;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230944;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230945;
    public static final int TextAppearance_AppCompat_Medium = 2131230946;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131230947;
    public static final int TextAppearance_AppCompat_Menu = 2131230948;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131230949;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131230950;
    public static final int TextAppearance_AppCompat_Small = 2131230951;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131230952;
    public static final int TextAppearance_AppCompat_Subhead = 2131230953;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131230954;
    public static final int TextAppearance_AppCompat_Title = 2131230955;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131230956;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230957;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230958;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230959;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230960;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230961;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230962;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131230963;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230964;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131230965;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131230966;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230967;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230968;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131230969;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230971;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230972;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230973;
    /**
     * 2131230990 is 0x7F08010E. It comes before Theme_AppCompat (0x7F0800FF) in the file but has a
     * higher id, again because fields are sorted by name.
     */
    public static final int ThemeOverlay_AppCompat = 2131230990;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131230991;
    public static final int ThemeOverlay_AppCompat_Dark = 2131230992;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131230993;
    public static final int ThemeOverlay_AppCompat_Light = 2131230994;
    public static final int Theme_AppCompat = 2131230975;
    public static final int Theme_AppCompat_CompactMenu = 2131230976;
    public static final int Theme_AppCompat_Dialog = 2131230977;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131230980;
    public static final int Theme_AppCompat_Light = 2131230981;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131230982;
    public static final int Theme_AppCompat_Light_Dialog = 2131230983;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131230986;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131230987;
    public static final int Theme_AppCompat_NoActionBar = 2131230988;
    /**
     * From here the Widget_AppCompat ids rise from 0x7F080113, with a jump after
     * AutoCompleteTextView (0x7F08011D) to CompoundButton_Switch (0x7F080127).
     */
    public static final int Widget_AppCompat_ActionBar = 2131230995;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131230996;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131230997;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131230998;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131230999;
    public static final int Widget_AppCompat_ActionButton = 2131231000;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131231001;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131231002;
    public static final int Widget_AppCompat_ActionMode = 2131231003;
    public static final int Widget_AppCompat_ActivityChooserView = 2131231004;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131231005;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131231015;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131231016;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131231017;
    public static final int Widget_AppCompat_EditText = 2131231018;
    public static final int Widget_AppCompat_Light_ActionBar = 2131231019;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131231020;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131231021;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131231022;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131231023;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131231024;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131231025;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131231026;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131231027;
    public static final int Widget_AppCompat_Light_ActionButton = 2131231028;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131231029;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131231030;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131231031;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131231032;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131231033;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131231034;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131231035;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131231036;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131231037;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131231038;
    public static final int Widget_AppCompat_Light_SearchView = 2131231039;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131231040;
    public static final int Widget_AppCompat_ListPopupWindow = 2131231041;
    public static final int Widget_AppCompat_ListView_DropDown = 2131231043;
    public static final int Widget_AppCompat_ListView_Menu = 2131231044;
    public static final int Widget_AppCompat_PopupMenu = 2131231045;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131231046;
    public static final int Widget_AppCompat_PopupWindow = 2131231047;
    public static final int Widget_AppCompat_ProgressBar = 2131231048;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131231049;
    public static final int Widget_AppCompat_SearchView = 2131231051;
    public static final int Widget_AppCompat_Spinner = 2131231053;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131231054;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131231055;
    public static final int Widget_AppCompat_Toolbar = 2131231058;
    /**
     * The highest style id in the class, 0x7F080123. All values fit in a signed int because the
     * top byte is 0x7F.
     */
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131231059;

    /**
     * The class only holds constants; instances carry no state.
     */
    public R$style() {
    }
}
