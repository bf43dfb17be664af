package com.cyvoro.az;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int jzsdkfont_black=0x7f040001;
        public static final int jzsdkfontgrey_black=0x7f040002;
        public static final int jzsdkfont_orange=0x7f040003;
        public static final int jzsdkfont_white=0x7f040004;
        public static final int jzsdkother=0x7f040005;
        public static final int jzsdktransparent=0x7f040006;
        public static final int jzsdktransparent_background=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int jalrolio_alipay=0x7f020001;
        public static final int jalrolio_back=0x7f020002;
        public static final int jalrolio_checkbox=0x7f020003;
        public static final int jalrolio_close=0x7f020004;
        public static final int jalrolio_credit=0x7f020005;
        public static final int jalrolio_deposit=0x7f020006;
        public static final int jalrolio_float_logo=0x7f020007;
        public static final int jalrolio_floatleft=0x7f020008;
        public static final int jalrolio_floatleftr=0x7f020009;
        public static final int jalrolio_floatlogo=0x7f02000a;
        public static final int jalrolio_floatright=0x7f02000b;
        public static final int jalrolio_floatrightr=0x7f02000c;
        public static final int jalrolio_fudian=0x7f02000d;
        public static final int jalrolio_kefur=0x7f02000e;
        public static final int jalrolio_kefut=0x7f02000f;
        public static final int jalrolio_libaor=0x7f020010;
        public static final int jalrolio_libaot=0x7f020011;
        public static final int jalrolio_login_up=0x7f020012;
        public static final int jalrolio_loginimg=0x7f020013;
        public static final int jalrolio_logintip=0x7f020014;
        public static final int jalrolio_ptb=0x7f020015;
        public static final int jalrolio_pya=0x7f020016;
        public static final int jalrolio_pyb=0x7f020017;
        public static final int jalrolio_tuijian=0x7f020018;
        public static final int jalrolio_user=0x7f020019;
        public static final int jalrolio_wechat=0x7f02001a;
        public static final int jzsdkblues_btn_style=0x7f02001b;
        public static final int jzsdkdialog=0x7f02001c;
        public static final int jzsdkeditlogin=0x7f02001d;
        public static final int jzsdkfloat_bg=0x7f02001e;
        public static final int jzsdkgraynessrect_gray=0x7f02001f;
        public static final int jzsdkgreenrect_codegray=0x7f020020;
        public static final int jzsdkgreenrect_gray=0x7f020021;
        public static final int jzsdkloginb=0x7f020022;
        public static final int jzsdkorange_btn_style=0x7f020023;
        public static final int jzsdkorangerect_gray=0x7f020024;
        public static final int jzsdkprogressbar=0x7f020025;
        public static final int jzsdkrecharge_result_style=0x7f020026;
        public static final int jzsdkwhite_bg_buttom_more_count=0x7f020027;
    }
    public static final class id {
        public static final int TextView=0x7f090024;
        public static final int account=0x7f090002;
        public static final int action_settings=0x7f09004b;
        public static final int btptb=0x7f090031;
        public static final int button_cancel=0x7f090030;
        public static final int button_updata=0x7f090041;
        public static final int cardgrid=0x7f09001f;
        public static final int cesibt=0x7f090007;
        public static final int dialog_cancel=0x7f090016;
        public static final int dialog_exit=0x7f090015;
        public static final int exitbt=0x7f090006;
        public static final int float_view=0x7f09000f;
        public static final int float_view_icon_imageView=0x7f090010;
        public static final int info=0x7f090003;
        public static final int initbt=0x7f090000;
        public static final int iphoneback=0x7f090042;
        public static final int ivclose=0x7f090043;
        public static final int jz_backiv=0x7f090017;
        public static final int jz_btcode=0x7f090036;
        public static final int jz_edit_code=0x7f090035;
        public static final int jz_edit_phone=0x7f090034;
        public static final int jz_edit_pwd=0x7f090029;
        public static final int jz_edit_rgpwd=0x7f090046;
        public static final int jz_edit_user=0x7f090026;
        public static final int jz_editrg_user=0x7f090045;
        public static final int jz_forgetpassword=0x7f09002a;
        public static final int jz_ivback=0x7f090033;
        public static final int jz_login=0x7f09002b;
        public static final int jz_phonemsg=0x7f090039;
        public static final int jz_phoneregister=0x7f090038;
        public static final int jz_phonerregister=0x7f09002c;
        public static final int jz_phonetv=0x7f09004a;
        public static final int jz_userlist=0x7f090027;
        public static final int jz_usermsg=0x7f090049;
        public static final int jz_userregiseter_bt=0x7f090048;
        public static final int jz_userregister=0x7f09002d;
        public static final int jzactivity=0x7f09001e;
        public static final int jzcontent=0x7f09002e;
        public static final int jzetsum=0x7f09001a;
        public static final int jzflatpaymoney=0x7f090019;
        public static final int linear=0x7f090014;
        public static final int linearl=0x7f090023;
        public static final int ll_menu=0x7f090009;
        public static final int login_text=0x7f09002f;
        public static final int loginbt=0x7f090001;
        public static final int next_button_updata=0x7f090040;
        public static final int payamount=0x7f090008;
        public static final int paybt=0x7f090004;
        public static final int payimage=0x7f090012;
        public static final int payli=0x7f090011;
        public static final int payname=0x7f090013;
        public static final int payyuan=0x7f090005;
        public static final int pop=0x7f090025;
        public static final int poplist=0x7f09003a;
        public static final int progressBar1=0x7f090022;
        public static final int result=0x7f09003b;
        public static final int result_updata=0x7f09003f;
        public static final int resultbutton=0x7f09003c;
        public static final int rewardgrid=0x7f09001d;
        public static final int termsofservice=0x7f090037;
        public static final int tv_account=0x7f09000a;
        public static final int tv_fudian=0x7f09000e;
        public static final int tv_kefu=0x7f09000b;
        public static final int tv_libao=0x7f09000c;
        public static final int tv_tuijian=0x7f09000d;
        public static final int tvamount=0x7f090032;
        public static final int tviphone=0x7f090021;
        public static final int tvptamount=0x7f09001c;
        public static final int tvqq=0x7f090020;
        public static final int user_icon=0x7f09001b;
        public static final int user_pwd=0x7f090028;
        public static final int usernametv=0x7f090018;
        public static final int userr_icon=0x7f090044;
        public static final int userr_pwd=0x7f090047;
        public static final int web_backbtn=0x7f09003d;
        public static final int webview=0x7f09003e;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int jalrolio_amountitem=0x7f030001;
        public static final int jalrolio_float_view=0x7f030002;
        public static final int jalrolio_payitem=0x7f030003;
        public static final int jzsdkexitdialog=0x7f030004;
        public static final int jzsdkflatpay=0x7f030005;
        public static final int jzsdkflatpay_portrait=0x7f030006;
        public static final int jzsdkhttpdialog=0x7f030007;
        public static final int jzsdkitemcountlist=0x7f030008;
        public static final int jzsdklogin_main=0x7f030009;
        public static final int jzsdkloginbase=0x7f03000a;
        public static final int jzsdklogindialog=0x7f03000b;
        public static final int jzsdkpay=0x7f03000c;
        public static final int jzsdkpay_portrait=0x7f03000d;
        public static final int jzsdkphoneregister=0x7f03000e;
        public static final int jzsdkpopwindow=0x7f03000f;
        public static final int jzsdkrecharge_result=0x7f030010;
        public static final int jzsdkrechargewebview=0x7f030011;
        public static final int jzsdkupdatedialog=0x7f030012;
        public static final int jzsdkuserinfo=0x7f030013;
        public static final int jzsdkuserregiseter=0x7f030014;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int action_settings=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int jalrolio_Transparent=0x7f070002;
        public static final int jalrolio_MyDialog=0x7f070003;
        public static final int jalrolio_popwindow_anim_style=0x7f070004;
    }
}
