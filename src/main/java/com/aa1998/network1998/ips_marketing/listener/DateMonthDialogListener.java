package com.aa1998.network1998.ips_marketing.listener;

public interface DateMonthDialogListener {
        /**
         * Range comes as day and month pairs with no year, plus date_show.
         */
        public void onDateMonth(int start_day,int start_month,int end_day,int end_month,String date_show);
        }
