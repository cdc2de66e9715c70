/*
 * Process-wide store of static fields that screens read and write instead of passing values
 * through intents; UserAccessStat, for one, reads EmpId and UserAccount when it logs a page visit.
 * Each field gets a fixed start value when the class loads and keeps later changes until the
 * process ends, so a new process starts again from these defaults. Most values, including counts
 * and flags, are held as text, e.g. IsUpdateData "0" and GThaiVersion "True", so readers compare
 * or parse strings.
 */
package com.aa1998.network1998.ips_marketing;

public class session {

    // Company   Code
    public static String Chanel_Id = "";
    public static String Chanel_Name = "";

    // User data
    public static String UserAccount = "";
    /**
     * Sent with UserAccount in UserAccessStat's page-visit log; while still empty, the query
     * carries an empty value.
     */
    public static String EmpId="";
    // Thai language
    public static String GThaiVersion="True";
    /**
     * Empty until some screen sets it, so a reader sees "" rather than null when nothing was
     * chosen.
     */
    public static String lang="";
    public static String Service_Type="";
    //update Data
    public static String IsUpdateData="0";
    //AppType
    public static String AppInstallAndroidAmount="0";
    public static String AppInstallIosAmount="0";
    //บัญชีการเงิน
    public static String Chanel_Balance="100";


    /**
     * Three arrays of eight slots each; the string slots start as null and the float slots as 0.0
     * until a screen fills them, and the lengths are fixed, so index 8 or more throws.
     */
    public static  String[] ChartID = new String[8];
    public static  String[] ChartName = new String[8];
    public static  float[] ChartValue = new float[8];

    //ขี้เลื่อย
    public static  String WoodChip_Chanel_Weightnet = "";
    public static  String WoodChip_Chanel_Name = "";
    public static  String WoodChip_Chanel_Id = "";
    public static  String WoodChip_SubChanel_Weightnet = "";
    public static  String WoodChip_SubChanel_Name = "";
    public static  String WoodChip_SubChanel_Id = "";
    //ไม้
    public static  String Wood_Site = "";
    public static  String Wood_Url = "";
    public static  String Wood_Recieve_Name = "";
    public static  String Wood_Chart_Name = "";
    //ชิ้นไม้และชี้เลื่อย
    public static  String WoodChip_Site = "";
    public static  String WoodChip_Url = "";
    public static  String WoodChip_Recieve_Name = "";
    public static  String WoodChip_Chart_Name = "";

    //ผลผลิต
    public static  String Yield_type = "";
    public static  String Yield_Site = "";
    public static  String Yield_Url = "";
    public static  String Yield_Recieve_Name = "";
    public static  String Yield_Chart_Name = "";

    //Transport In
    public static  String TransportIn_Site = "";
    public static  String TransportIn_Url = "";
    public static  String TransportIn_Recieve_Name = "";
    public static  String TransportIn_Chart_Name = "";

    //สาขาผลิต
    public static  String Production_Name = "";
    //FastPrint Group Name
    public static  String FastPrint_GroupBranchName = "";
    // FastPrint GroupID
    public static  String FastPrint_GroupBranchId = "";
    //FastPrint Country Name
    public static  String FastPrint_CountryName = "";
    //FastPrint Country Code
    public static  String FashPrint_CountryCode = "";

    //FastPrint Printer
    public static  String FashPrint_PrinterCode = "";
    public static  String FashPrint_PrinterName = "";
    public static  String FashPrint_UpdateTimeStamp = "";
    public static  String FashPrint_MaintainType = "";

    // FastPrint Report
    public static  String FastPrint_TotalBranch = "";
    public static  String FastPrint_TotalUser = "";
    public static  String FastPrint_Currency = "";
    public static  String FastPrint_TotalRevenueDaily = "";
    public static  String FastPrint_TotalRevenue= "";
    public static  String FastPrint_TotalCustomer = "";
    public static  String FastPrint_TotalJob= "";

    public static  String FastPrint_TotalMonoSheet = "";
    public static  String FastPrint_TotalMonoRevenue = "";
    public static  String FastPrint_TotalColorSheet = "";
    public static  String FastPrint_TotalColorRevenue = "";



    public static  String FastPrint_TotalMonoOmise= "";
    public static  String FastPrint_TotalMonoLinePay = "";
    public static  String FastPrint_TotalMonoAACredit= "";

    public static  String FastPrint_TotalColorOmise= "";
    public static  String FastPrint_TotalColorLinePay= "";
    public static  String FastPrint_TotalColorAACredit= "";

    //Graph total Balance
    public static  String[] ChartLogisticName = new String[7];
    public static  float[] ChartLogisticValue = new float[7];
    public static  float[] ChartLogisticValue2 = new float[7];
    public static  float[] ChartLogisticValue3 = new float[7];
    public static  float[] ChartLogisticValue4 = new float[7];
    public static  float[] ChartLogisticValue5 = new float[7];
    public static  float[] ChartLogisticValue6 = new float[7];


    //Graph total Balance
    public static  String[] ChartLogisticNameYear = new String[12];
    public static  float[] ChartLogisticValueYear = new float[12];
    public static  float[] ChartLogisticValueYear2 = new float[12];
    public static  float[] ChartLogisticValueYear3 = new float[12];
    public static  float[] ChartLogisticValueYear4 = new float[12];
    public static  float[] ChartLogisticValueYear5 = new float[12];
    public static  float[] ChartLogisticValueYear6 = new float[12];


    /**
     * Ten arrays of thirty floats each, all 0.0 at load; one screen's values stay visible to the
     * next until overwritten.
     */
    public static  float[] Tmp_yData1 = new float[30];
    public static  float[] Tmp_yData2 = new float[30];
    public static  float[] Tmp_yData3 = new float[30];
    public static  float[] Tmp_yData4 = new float[30];
    public static  float[] Tmp_yData5 = new float[30];
    public static  float[] Tmp_yData6 = new float[30];
    public static  float[] Tmp_yData7 = new float[30];
    public static  float[] Tmp_yData8 = new float[30];
    public static  float[] Tmp_yData9 = new float[30];
    public static  float[] Tmp_yData10 = new float[30];

    //DateStartStop extract Excel
    public static  String ExportDateStart = "";
    public static  String ExportDateStop = "";

    public static  String DateStartStr = "";
    public static  String DateStopStr = "";





}
