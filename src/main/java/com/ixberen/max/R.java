package com.ixberen.max;

public final class R {
    public static final class attr {
    }
    public static final class color {
        
        public static final int dark_white_text_color=0x7f060004;
        
        public static final int profiles_background_color=0x7f060006;
        
        public static final int text_background_sel_color=0x7f060005;
        
        public static final int text_color=0x7f060000;
        
        public static final int text_input_color=0x7f060001;
        
        public static final int transparent_color=0x7f060007;
        
        public static final int white_text_color=0x7f060003;
        
        public static final int yellow_text_color=0x7f060002;
    }
    public static final class drawable {
        
        public static final int bg_splash=0x7f020000;
        
        public static final int button_next=0x7f020001;
        
        public static final int ic_launcher=0x7f020002;
        
        public static final int ic_launcher2x=0x7f020003;
        
        public static final int notify_panel_notification_icon_bg=0x7f020004;
    }
    public static final class id {
        
        public static final int acd_icon=0x7f080000;
        public static final int appIcon=0x7f080018;
        
        public static final int approveCellular=0x7f08000c;
        public static final int buttonRow=0x7f08000f;
        public static final int cancelButton=0x7f08000b;
        public static final int description=0x7f08001e;
        public static final int downloaderDashboard=0x7f080003;
        public static final int downloaderDashboard1=0x7f080009;
        public static final int go_button=0x7f080012;
        public static final int main=0x7f080001;
        public static final int my_icon=0x7f080015;
        public static final int notificationLayout=0x7f080017;
        public static final int pauseButton=0x7f08000a;
        public static final int progressAsFraction=0x7f080004;
        public static final int progressAsPercentage=0x7f080005;
        public static final int progressAverageSpeed=0x7f080007;
        public static final int progressBar=0x7f080006;
        public static final int progressTimeRemaining=0x7f080008;
        public static final int progress_bar=0x7f08001d;
        public static final int progress_bar_frame=0x7f08001c;
        public static final int progress_text=0x7f080019;
        public static final int request_text_id=0x7f080016;
        public static final int resumeOverCellular=0x7f080010;
        public static final int splash_bg=0x7f080014;
        public static final int splash_root=0x7f080013;
        public static final int statusText=0x7f080002;
        public static final int textPausedParagraph1=0x7f08000d;
        public static final int textPausedParagraph2=0x7f08000e;
        public static final int time_remaining=0x7f08001b;
        public static final int title=0x7f08001a;
        public static final int wifiSettingsButton=0x7f080011;
    }
    public static final class integer {
        public static final int pakVersion=0x7f070000;
    }
    public static final class layout {
        
        public static final int activity_check_data=0x7f030000;
        
        public static final int activity_splash=0x7f030001;
        
        public static final int activity_want_permission=0x7f030002;
        
        public static final int status_bar_ongoing_event_progress_bar=0x7f030003;
    }
    public static final class string {
        
        public static final int ACD_text_button_cancel=0x7f040029;
        
        public static final int ACD_text_button_pause=0x7f040027;
        
        public static final int ACD_text_button_resume=0x7f040028;
        
        public static final int ACD_text_button_resume_cellular=0x7f040025;
        
        public static final int ACD_text_button_wifi_settings=0x7f040026;
        
        public static final int ACD_text_paused_cellular=0x7f040023;
        
        public static final int ACD_text_paused_cellular_2=0x7f040024;
        
        public static final int ACD_text_start=0x7f04002a;
        
        public static final int BTN_NEXT=0x7f04002e;
        
        public static final int CONTENT=0x7f040020;
        
        public static final int FEEDBACK_SUBJ=0x7f040021;
        
        public static final int LANGUAGE_SHORT=0x7f04001e;
        
        public static final int MARKET=0x7f040017;
        
        public static final int MY_APP_KEY=0x7f04002b;
        
        public static final int MY_FIRST_ACTIVITY_NAME=0x7f04001b;
        
        public static final int MY_NATIVE_ACTIVITY_NAME=0x7f04001a;
        
        public static final int REQUEST_READ=0x7f04002c;
        
        public static final int REQUEST_WRITE=0x7f04002d;
        
        public static final int SUBJECT=0x7f04001f;
        
        public static final int app_name=0x7f040022;
        
        public static final int content_desc=0x7f040018;
        
        public static final int flurry_key=0x7f040019;
        
        public static final int kilobytes_per_second=0x7f040014;
        
        public static final int notification_download_complete=0x7f040000;
        
        public static final int notification_download_failed=0x7f040001;
        
        public static final int promo_list=0x7f04001d;
        
        public static final int promo_path=0x7f04001c;
        
        public static final int state_completed=0x7f040007;
        
        public static final int state_connecting=0x7f040005;
        
        public static final int state_downloading=0x7f040006;
        
        public static final int state_failed=0x7f040013;
        
        public static final int state_failed_cancelled=0x7f040012;
        
        public static final int state_failed_fetching_url=0x7f040010;
        
        public static final int state_failed_sdcard_full=0x7f040011;
        
        public static final int state_failed_unlicensed=0x7f04000f;
        
        public static final int state_fetching_url=0x7f040004;
        
        public static final int state_idle=0x7f040003;
        
        public static final int state_paused_by_request=0x7f04000a;
        
        public static final int state_paused_network_setup_failure=0x7f040009;
        
        public static final int state_paused_network_unavailable=0x7f040008;
        
        public static final int state_paused_roaming=0x7f04000d;
        
        public static final int state_paused_sdcard_unavailable=0x7f04000e;
        
        public static final int state_paused_wifi_disabled=0x7f04000c;
        
        public static final int state_paused_wifi_unavailable=0x7f04000b;
        
        public static final int state_unknown=0x7f040002;
        
        public static final int time_remaining=0x7f040015;
        
        public static final int time_remaining_notification=0x7f040016;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050005;
        public static final int ButtonBackground=0x7f050003;
        public static final int NotificationText=0x7f050000;
        public static final int NotificationTextSecondary=0x7f050004;
        public static final int NotificationTextShadow=0x7f050001;
        public static final int NotificationTitle=0x7f050002;
    }
}
