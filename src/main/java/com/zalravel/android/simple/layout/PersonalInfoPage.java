/*
 * A form page that shows and edits a user's details: name, mobile, phone, email, address and
 * postcode, plus province and city in one layout. It picks one of two layouts and one of two
 * request flows from AppState.config.padding. In loading mode (mode 0), submit sends action 13 or
 * 187 with the stored account credentials. handleResponse parses the answer into userInfo or into
 * column indexes, and fillForm copies those values into the fields. In sending mode (mode 1),
 * which validateAndSubmit sets once the inputs pass its checks, submit sends action 13 with the
 * edited values, or action 185. The waitingForResult flag, set in submit, makes confirmInfo and
 * validateAndSubmit return at once.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.IniReader;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Config values 1600/1602 select the region layout and use action 13 both to load and to save.
 * Values 2700/2702 select the layout without region, with action 187 to load and 185 to save. Any
 * other value builds no rows and sends no request.
 */
public class PersonalInfoPage extends FormPageLayout
{
    /**
     * Column indexes into row 1 of formInfo.gridData, read from the action 187 answer by
     * parseColumnIndexes; each is -1 when the answer lacks its key.
     */
    protected int singleFlagIndex;
    protected int userCodeIndex;
    private TextView cityLabel;
    tztSpinner citySpinner;
    private LinearLayout addressRow;
    private TextView addressLabel;
    private tztEditText addressEdit;
    /**
     * Built only by buildFormWithRegion and null in the other layout, which is why confirmInfo and
     * buildUserInfoParams test it for null before use.
     */
    private LinearLayout postCodeRow;
    private TextView postCodeLabel;
    private tztEditText postCodeEdit;
    private int userNameIndex;
    private int addressIndex;
    private int postIndex;
    private int telePhoneIndex;
    private int mobilePhoneIndex;
    private int emailIndex;
    protected int khBranchIndex;
    protected int sexIndex;
    protected int contactIndex;
    protected int contactFreqIndex;
    protected int idTypeIndex;
    protected int idNoIndex;
    /**
     * Besides being the page title, it marks whether the view exists: while it is null, a mode-0
     * submit calls createView first.
     */
    private TextView titleView;
    private LinearLayout nameRow;
    private TextView nameLabel;
    private TextView nameText;
    private LinearLayout mobileRow;
    private TextView mobileLabel;
    private tztEditText mobileEdit;
    /**
     * phoneRow/phoneEdit and postRow/postEdit exist only in buildFormWithoutRegion;
     * validateAndSubmit skips the phone check and reads postCodeEdit when they are null.
     */
    private LinearLayout phoneRow;
    private TextView phoneLabel;
    private tztEditText phoneEdit;
    private LinearLayout postRow;
    private TextView postLabel;
    private tztEditText postEdit;
    private LinearLayout emailRow;
    private TextView emailLabel;
    private tztEditText emailEdit;
    /**
     * stateRow and cityRow are built GONE and nothing in this class makes them visible, so
     * confirmInfo leaves them out and buildUserInfoParams sends empty state and city.
     */
    private LinearLayout stateRow;
    private TextView stateLabel;
    tztSpinner stateSpinner;
    private LinearLayout cityRow;

    /**
     * The page id doubles as formInfo.actionId, which confirmInfo uses as its dialog id and submit
     * passes to tryOpenForm; initialize runs last so the title can use the prepared formInfo.
     */
    public PersonalInfoPage(Activity activity, View parent, int pageId, Bounds bounds)
    {
        super(activity, parent, bounds, pageId, true);
        this.formInfo.actionId = pageId;
        initialize();
    }

    /**
     * Builds one label:value line ended by CRLF for each visible row and shows the text as a
     * dialog keyed by formInfo.actionId. With only the name and mobile rows visible, holding A and
     * 13800138000, the text is 姓名:A\r\n手机号:13800138000\r\n. It is reached only in config
     * 1600/1602, whose layout builds every row read here.
     */
    private void confirmInfo()
    {
        // Returns at once while submit's flag is set, so the dialog is not shown during a pending
        // request.
        if (this.waitingForResult)
            return;
        this.appContext.hideKeyboard();
        String summary = "";
        if (this.nameRow.getVisibility() == View.VISIBLE)
        {
            String value = this.nameText.getText().toString();
            summary = summary + "姓名:" + value + "\r\n";
        }
        if (this.mobileRow.getVisibility() == View.VISIBLE)
        {
            String value = this.mobileEdit.getText().toString();
            summary = summary + "手机号:" + value + "\r\n";
        }
        if (this.emailRow.getVisibility() == View.VISIBLE)
        {
            String value = this.emailEdit.getText().toString();
            summary = summary + "Email:" + value + "\r\n";
        }
        if (this.stateRow.getVisibility() == View.VISIBLE)
        {
            String value = (String)this.stateSpinner.getSelectedItem();
            summary = summary + "省份:" + value + "\r\n";
        }
        if (this.cityRow.getVisibility() == View.VISIBLE)
        {
            String value = (String)this.citySpinner.getSelectedItem();
            summary = summary + "城市:" + value + "\r\n";
        }
        if (this.addressRow.getVisibility() == View.VISIBLE)
        {
            String s = this.addressEdit.getText().toString();
            summary = summary + "地址:" + s + "\r\n";
        }
        if ((this.postCodeRow != null) && (this.postCodeRow.getVisibility() == View.VISIBLE))
        {
            String s = this.postCodeEdit.getText().toString();
            summary = summary + "邮编:" + s + "\r\n";
        }
        // No dialog appears when no row was visible and the summary stayed empty.
        if (!AppUtil.isEmpty(summary))
            showMessage(this.formInfo.actionId, "", summary, 0);
    }

    /**
     * Checks mobile, email, address, postcode and phone in that order and stops at the first
     * failure with a dialog (id 941, kind 3). Only when all pass does it switch to mode 1 and call
     * submit, which then sends the edited values instead of fetching.
     */
    private void validateAndSubmit()
    {
        if (this.waitingForResult)
            return;
        this.appContext.hideKeyboard();
        if (((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) && (this.formInfo.gridData == null))
        {
            showMessage(941, this.appContext.dialogTitle, "数据为空", 3);
        }
        // The length test comes before the substring calls, so they never run out of range. For
        // 13800138000 the chunks are 1380, 0138 and 000; the number is rejected if
        // AppUtil.parseInt gives -1 for any of them.
        String s = this.mobileEdit.getText().toString();
        // the mobile number must be 11 digits
        if ((AppUtil.isEmpty(s)) || (s.length() != 11) || (AppUtil.parseInt(s.substring(0, 4)) == -1) || (AppUtil.parseInt(s.substring(4, 8)) == -1) || (AppUtil.parseInt(s.substring(8, 11)) == -1))
        {
            showMessage(941, this.appContext.dialogTitle, "手机号码不正确且不能为空", 3);
            return;
        }
        s = this.emailEdit.getText().toString();
        // Any text containing @ passes, so a@b is accepted; nothing else about the email is
        // checked.
        if ((AppUtil.isEmpty(s)) || (s.indexOf("@") < 0))
        {
            showMessage(941, this.appContext.dialogTitle, "Email不正确且不能为空", 3);
            return;
        }
        s = this.addressEdit.getText().toString();
        if (AppUtil.isEmpty(s))
        {
            showMessage(941, this.appContext.dialogTitle, "地址信息不能为空", 3);
            return;
        }
        // Each layout builds only one of the two postcode fields: postEdit without region and
        // postCodeEdit with region. The non-null one supplies the value.
        s = ((this.postEdit != null) ? this.postEdit : this.postCodeEdit).getText().toString();
        if (AppUtil.isEmpty(s))
        {
            showMessage(941, this.appContext.dialogTitle, "邮编信息不能为空", 3);
            return;
        }
        // In the region layout phoneEdit is null, s stays null and the check is skipped. Otherwise
        // at least six characters are needed: 12345 fails and 123456 passes.
        s = (this.phoneEdit != null) ? this.phoneEdit.getText().toString() : null;
        if ((this.phoneEdit != null) && ((AppUtil.isEmpty(s)) || (s.length() < 6)))
        {
            showMessage(941, this.appContext.dialogTitle, "电话信息不正确或不能为空", 3);
            return;
        }
        // Nothing in this class sets mode back to 0, so later submits from this page send rather
        // than fetch.
        this.mode = 1;
        submit(false);
    }

    /**
     * One listener instance serves both spinners; loadRegionData attaches it.
     */
    private AdapterView.OnItemSelectedListener regionListener = new RegionSelectListener(this);
    /**
     * 0 fetches the current details and 1 sends edited ones. submit, buildRequest, handleResponse
     * and fillForm all read it.
     */
    private int mode = 0;
    /**
     * Replaced by parseUserInfo on a mode-0 action 13 answer and read by fillForm; after parsing,
     * every field holds a string, empty rather than null.
     */
    private UserInfo userInfo = new UserInfo(this);
    /**
     * Province names from the ini file's section names; a name's index here equals its position in
     * stateSpinner.
     */
    private ArrayList provinceList = new ArrayList();
    /**
     * cityList backs the city spinner's adapter, so its contents are what the spinner lists.
     * cityMap maps each province name to its section map, whose values are the city names.
     */
    ArrayList cityList = new ArrayList();
    HashMap cityMap = new HashMap();

    /**
     * Reads tzt_provincecity_cn.ini from AppState.dataPath, takes the section names as provinces
     * and the first province's values as cities, and binds both lists to the spinners. When the
     * file is missing or empty, provinceList stays empty and cityList is left as it was.
     */
    private void loadRegionData()
    {
        this.provinceList.clear();
        this.cityMap.clear();
        byte[] data = AppState.readFile(AppState.dataPath, "tzt_provincecity_cn.ini");
        if ((data != null) && (data.length > 0))
        {
            this.cityMap = new HashMap();
            IniReader reader = new IniReader(data);
            this.provinceList = reader.sectionNames;
            this.cityMap = reader.sections;
        }
        // The adapter wraps provinceList itself, so list indexes equal spinner positions; fillForm
        // relies on this when it selects a province by name.
        ArrayAdapter provinceAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, this.provinceList);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.stateSpinner.setAdapter(provinceAdapter);
        // Only the first province's cities are loaded here, matching the selection of position 0
        // at the end.
        if (this.provinceList.size() > 0)
        {
            String province = (String)this.provinceList.get(0);
            HashMap cities = new HashMap();
            cities = (HashMap)this.cityMap.get(province);
            String[] cityNames = new String[cities.size()];
            // The city order is the order of the map's values, which for a HashMap is not the
            // order written in the file.
            cities.values().toArray(cityNames);
            this.cityList.clear();
            for (int i = 0; i < cityNames.length; ++i)
            {
                String s = cityNames[i];
                this.cityList.add(s);
            }
        }
        ArrayAdapter cityAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, this.cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.citySpinner.setAdapter(cityAdapter);
        this.stateSpinner.setOnItemSelectedListener(this.regionListener);
        this.citySpinner.setOnItemSelectedListener(this.regionListener);
        // Both spinners start at position 0: the first province and the first city listed for it.
        this.stateSpinner.setSelection(0);
        this.citySpinner.setSelection(0);
    }

    /**
     * Fills the action 13 request and returns null on every path; the values travel on the request
     * through setParam. Mode 0 sends Direction 0 and the stored credentials. Mode 1 adds Direction
     * 1 with mobile, email, state, city, street and PostCode. An exception stops the filling and
     * is swallowed, so the request keeps the params set before it.
     */
    private byte[] buildUserInfoParams(LinkRequest request, int mode)
    {
        try
        {
            request.sendDefault();
            if (mode == 0)
            {
                request.setParam("Direction", "0");
                request.setParam("Account", AppState.accountHost.account);
                request.setParam("Password", AppState.accountHost.password);
                request.setParam("PASSWORDTYPE", "0");
            }
            else
            {
                request.setParam("Direction", "1");
                request.setParam("Account", AppState.accountHost.account);
                request.setParam("Password", AppState.accountHost.password);
                request.setParam("PASSWORDTYPE", "0");
                request.setParam("Mobile", this.mobileEdit.getText().toString());
                request.setParam("email", this.emailEdit.getText().toString());
                // A hidden row sends an empty string, so state and city go out as empty while
                // their rows stay GONE.
                if (this.stateRow.getVisibility() == View.VISIBLE)
                    request.setParam("state", (String)this.stateSpinner.getSelectedItem());
                else
                    request.setParam("state", "");
                if (this.cityRow.getVisibility() == View.VISIBLE)
                    request.setParam("city", (String)this.citySpinner.getSelectedItem());
                else
                    request.setParam("city", "");
                request.setParam("street", this.addressEdit.getText().toString());
                // PostCode is read from postCodeEdit, which only the region layout builds; in the
                // other layout an empty string is sent.
                if ((this.postCodeRow != null) && (this.postCodeRow.getVisibility() == View.VISIBLE))
                {
                    // the result of this check is not used
                    if (!AppUtil.isValidAmount(this.postCodeEdit.getText().toString(), false))
                    {
                    }
                    request.setParam("PostCode", this.postCodeEdit.getText().toString());
                }
                else
                    request.setParam("PostCode", "");
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Fills the action 187 request, which loads data in config 2700/2702, with Direction 0 and the
     * stored credentials; it returns null on every path.
     */
    private byte[] buildAuthParams(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.setParam("Direction", "0");
            request.setParam("Account", AppState.accountHost.account);
            request.setParam("Password", AppState.accountHost.password);
            request.setParam("PASSWORDTYPE", "0");
        }
        catch (Exception e)
        {
            return null;
        }
        return null;
    }

    /**
     * Fills the action 185 request. The address goes out as Title, postEdit as zipcode and
     * phoneEdit as PHONECODE, while idtype, Id_no, CONTACT and CONTACTFREP are sent empty.
     * postEdit and phoneEdit are read without a null check; they exist because action 185 is sent
     * only in config 2700/2702, whose layout builds them.
     */
    private byte[] buildSaveParams(LinkRequest request)
    {
        try
        {
            request.sendDefault();
            request.setParam("idtype", "");
            request.setParam("Id_no", "");
            request.setParam("Title", this.addressEdit.getText().toString());
            request.setParam("zipcode", this.postEdit.getText().toString());
            request.setParam("PHONECODE", this.phoneEdit.getText().toString());
            request.setParam("MOBILETELPHONE", this.mobileEdit.getText().toString());
            request.setParam("EMAIL", this.emailEdit.getText().toString());
            request.setParam("CONTACT", "");
            request.setParam("CONTACTFREP", "");
        }
        catch (Exception e)
        {
            return null;
        }
        return null;
    }

    /**
     * Replaces userInfo with a new object and copies nine answer keys into it, turning any value
     * AppUtil.isEmpty accepts into an empty string. The city is read from the key cite. Always
     * returns true.
     */
    private boolean parseUserInfo(LinkRequest request)
    {
        this.userInfo = new UserInfo(this);
        String s = request.answerData.getString("UserName");
        if (AppUtil.isEmpty(s))
            this.userInfo.userName = "";
        else
            this.userInfo.userName = s;
        s = request.answerData.getString("MobileNo");
        if (AppUtil.isEmpty(s))
            this.userInfo.mobileNo = "";
        else
            this.userInfo.mobileNo = s;
        s = request.answerData.getString("state");
        if (AppUtil.isEmpty(s))
            this.userInfo.state = "";
        else
            this.userInfo.state = s;
        s = request.answerData.getString("cite");
        if (AppUtil.isEmpty(s))
            this.userInfo.city = "";
        else
            this.userInfo.city = s;
        s = request.answerData.getString("email");
        if (AppUtil.isEmpty(s))
            this.userInfo.email = "";
        else
            this.userInfo.email = s;
        s = request.answerData.getString("street");
        if (AppUtil.isEmpty(s))
            this.userInfo.street = "";
        else
            this.userInfo.street = s;
        s = request.answerData.getString("Direction");
        if (AppUtil.isEmpty(s))
            this.userInfo.direction = "";
        else
            this.userInfo.direction = s;
        s = request.answerData.getString("account");
        if (AppUtil.isEmpty(s))
            this.userInfo.account = "";
        else
            this.userInfo.account = s;
        s = request.answerData.getString("ZipCode");
        if (AppUtil.isEmpty(s))
            this.userInfo.zipCode = "";
        else
            this.userInfo.zipCode = s;
        return true;
    }

    /**
     * Stores the answer's grid as formInfo.gridData and reads each column index, with -1 when the
     * key is absent. fillForm later reads row 1 of the grid at these indexes.
     */
    private boolean parseColumnIndexes(LinkRequest request)
    {
        String grid = request.answerData.getString("grid");
        this.formInfo.gridData = LinkRequest.splitLines(grid, 2);
        this.singleFlagIndex = request.answerData.getInt("SingleflagIndex", -1);
        this.userCodeIndex = request.answerData.getInt("UserCodeIndex", -1);
        this.userNameIndex = request.answerData.getInt("UserNameIndex", -1);
        this.khBranchIndex = request.answerData.getInt("KHBranchIndex", -1);
        this.sexIndex = request.answerData.getInt("SexIndex", -1);
        this.addressIndex = request.answerData.getInt("AddressIndex", -1);
        this.postIndex = request.answerData.getInt("PostIndex", -1);
        this.telePhoneIndex = request.answerData.getInt("TelePhoneIndex", -1);
        this.mobilePhoneIndex = request.answerData.getInt("MobilePhoneIndex", -1);
        this.emailIndex = request.answerData.getInt("EmailIndex", -1);
        this.contactIndex = request.answerData.getInt("ContactIndex", -1);
        this.contactFreqIndex = request.answerData.getInt("ContactFreqIndex", -1);
        this.idTypeIndex = request.answerData.getInt("IdTypeIndex", -1);
        this.idNoIndex = request.answerData.getInt("IdNoIndex", -1);
        return true;
    }

    /**
     * Shows the request's errorMessage in a dialog (id 937, kind 1). It handles both save answers:
     * action 13 in mode 1 and action 185.
     */
    private boolean showResultMessage(LinkRequest request)
    {
        showMessage(937, "", request.errorMessage, 1);
        return true;
    }

    /**
     * Builds the layout for config 2700/2702: a read-only name row, then mobile, phone, postcode,
     * email and address rows, added under the title in that order. stateRow, cityRow, postCodeRow
     * and both spinners stay null, and loadRegionData is not called.
     */
    public void buildFormWithoutRegion()
    {
        // setPadding takes left, top, right, bottom. Rows get three times the base padding at the
        // sides and one at top and bottom: with padding 4 that gives 12, 4, 12, 4. The first row
        // adds 10 on top and the last adds 10 at the bottom.
        int i = this.padding * 3;
        int j = this.padding;
        int k = this.padding * 3;
        int l = this.padding;
        this.nameRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 0);
        this.nameRow.setOrientation(LinearLayout.HORIZONTAL);
        this.nameRow.setPadding(i, j + 10, k, l);
        this.nameLabel = createCellText("姓名", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.nameText = createCellText("", 0, this.appContext.pageIndex, -1, 0);
        this.nameRow.addView(this.nameLabel);
        this.nameRow.addView(this.nameText);
        this.mobileRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.mobileRow.setOrientation(LinearLayout.HORIZONTAL);
        this.mobileRow.setPadding(i, j, k, l);
        this.mobileLabel = createCellText("手机号", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.mobileEdit = createEditText("输入手机号", -1, -2);
        this.mobileEdit.setInputType(3);
        this.mobileRow.addView(this.mobileLabel);
        this.mobileRow.addView(this.mobileEdit);
        this.phoneRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        this.phoneRow.setPadding(i, j, k, l);
        this.phoneLabel = createCellText("联系电话", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.phoneEdit = createEditText("输入联系电话", -1, -2);
        this.phoneEdit.setInputType(3);
        this.phoneRow.addView(this.phoneLabel);
        this.phoneRow.addView(this.phoneEdit);
        this.postRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.postRow.setOrientation(LinearLayout.HORIZONTAL);
        this.postRow.setPadding(i, j, k, l);
        this.postLabel = createCellText("邮编", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.postEdit = createEditText("输入邮编", -1, -2);
        this.postEdit.setInputType(114);
        this.postRow.addView(this.postLabel);
        this.postRow.addView(this.postEdit);
        this.emailRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.emailRow.setOrientation(LinearLayout.HORIZONTAL);
        this.emailRow.setPadding(i, j, k, l);
        this.emailLabel = createCellText("Email", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.emailEdit = createEditText("输入Email", -1, -2);
        this.emailEdit.setInputType(33);
        this.emailRow.addView(this.emailLabel);
        this.emailRow.addView(this.emailEdit);
        this.addressRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.addressRow.setOrientation(LinearLayout.HORIZONTAL);
        this.addressRow.setPadding(i, j, k, l + 10);
        this.addressLabel = createCellText("地址", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.addressEdit = createEditText("输入地址", -1, -2);
        this.emailEdit.setInputType(65);
        this.addressRow.addView(this.addressLabel);
        this.addressRow.addView(this.addressEdit);
        // titleView must already exist here; createView sets it just before calling either
        // builder.
        addView(this.titleView);
        addView(this.nameRow);
        addView(this.mobileRow);
        addView(this.phoneRow);
        addView(this.postRow);
        addView(this.emailRow);
        addView(this.addressRow);
    }

    public void showTitle()
    {
        updateTitle(this.formInfo.title, "", "");
    }

    /**
     * Builds the layout for config 1600/1602: name, mobile, email, the hidden province and city
     * rows, address and postcode. It then loads the region data and adds the rows in that order;
     * phoneRow and postRow stay null.
     */
    public void buildFormWithRegion()
    {
        int i = this.padding * 3;
        int j = this.padding;
        int k = this.padding * 3;
        int l = this.padding;
        this.nameRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 0);
        this.nameRow.setOrientation(LinearLayout.HORIZONTAL);
        this.nameRow.setPadding(i, j + 10, k, l);
        this.nameLabel = createCellText("姓名", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.nameText = createCellText("", 0, this.appContext.pageIndex, -1, 0);
        this.nameRow.addView(this.nameLabel);
        this.nameRow.addView(this.nameText);
        this.mobileRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.mobileRow.setOrientation(LinearLayout.HORIZONTAL);
        this.mobileRow.setPadding(i, j, k, l);
        this.mobileLabel = createCellText("手机号", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.mobileEdit = createEditText("输入手机号", -1, -2);
        this.mobileRow.addView(this.mobileLabel);
        this.mobileRow.addView(this.mobileEdit);
        this.emailRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.emailRow.setOrientation(LinearLayout.HORIZONTAL);
        this.emailRow.setPadding(i, j, k, l);
        this.emailLabel = createCellText("Email", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.emailEdit = createEditText("输入Email", -1, -2);
        this.emailRow.addView(this.emailLabel);
        this.emailRow.addView(this.emailEdit);
        this.stateRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.stateRow.setOrientation(LinearLayout.HORIZONTAL);
        this.stateRow.setPadding(i, j, k, l);
        this.stateLabel = createCellText("省份", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.stateSpinner = createSpinner("省份");
        this.stateRow.addView(this.stateLabel);
        this.stateRow.addView(this.stateSpinner);
        this.stateRow.setVisibility(View.GONE);
        this.cityRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.cityRow.setOrientation(LinearLayout.HORIZONTAL);
        this.cityRow.setPadding(i, j, k, l);
        this.cityLabel = createCellText("城市", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.citySpinner = createSpinner("城市");
        this.cityRow.addView(this.cityLabel);
        this.cityRow.addView(this.citySpinner);
        this.cityRow.setVisibility(View.GONE);
        this.addressRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.addressRow.setOrientation(LinearLayout.HORIZONTAL);
        this.addressRow.setPadding(i, j, k, l + 10);
        this.addressLabel = createCellText("地址", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.addressEdit = createEditText("输入地址", -1, -2);
        this.addressRow.addView(this.addressLabel);
        this.addressRow.addView(this.addressEdit);
        this.postCodeRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        this.postCodeRow.setOrientation(LinearLayout.HORIZONTAL);
        this.postCodeRow.setPadding(i, j, k, l + 10);
        this.postCodeLabel = createCellText("邮编", 0, this.appContext.pageIndex, this.appContext.dpToPx(90), 0);
        this.postCodeEdit = createEditText("输入邮政编码", -1, -2);
        this.postCodeRow.addView(this.postCodeLabel);
        this.postCodeRow.addView(this.postCodeEdit);
        // Must come after both spinners are created, since loadRegionData sets their adapters and
        // listeners.
        loadRegionData();
        addView(this.titleView);
        addView(this.nameRow);
        addView(this.mobileRow);
        addView(this.emailRow);
        addView(this.stateRow);
        addView(this.cityRow);
        addView(this.addressRow);
        addView(this.postCodeRow);
    }

    /**
     * Only the pair what 2148 with arg1 23 reaches validateAndSubmit; every other event is ignored
     * here.
     */
    @Override
    public void onServerEvent(int what, int arg1, String message)
    {
        if (arg1 == 23)
            if (what == 2148)
                validateAndSubmit();
    }

    /**
     * Switches on the cell's textSize. For 1104, config 1600/1602 shows the confirmation summary
     * and any other config validates and submits straight away; 1105 reloads; other values go to
     * the base class.
     */
    @Override
    public void onMessage(TextCell cell)
    {
        switch (cell.textSize)
        {
            case 1104:
              if ((AppState.config.padding != 1600) && (AppState.config.padding != 1602))
              {
                  validateAndSubmit();
                  break;
              }
              confirmInfo();
              break;
            case 1105:
              reload();
              break;
            default:
                super.onMessage(cell);
                break;
        }
    }

    /**
     * Picks the parameter builder by action: 13 depends on mode, 185 saves and 187 loads. Unknown
     * actions get no parameters. Every builder returns null.
     */
    @Override
    public byte[] buildRequest(LinkRequest request)
    {
        switch (request.action)
        {
            case 13:
                return buildUserInfoParams(request, this.mode);
            case 185:
                return buildSaveParams(request);
            case 187:
                return buildAuthParams(request);
        }
        return null;
    }

    /**
     * Synchronized on the page, so two answers are never handled at the same time. The steps run
     * in order: parse by action, post the request through updateStatus, rebuild data with
     * initData, then end the wait. A failing initData is logged and endRequest still runs.
     */
    @Override
    public synchronized void handleResponse(LinkRequest request)
    {
        switch (request.action)
        {
            case 13:
                // Action 13 carries both the fetch and the save, so mode tells which answer this
                // is.
                if (this.mode == 0)
                    parseUserInfo(request);
                else
                    showResultMessage(request);
                break;
            case 185:
                showResultMessage(request);
                break;
            case 187:
                parseColumnIndexes(request);
                break;
        }
        updateStatus(request);
        try
        {
            initData();
        }
        catch (Exception e)
        {
            Logger.debug("", "initData Error");
            Logger.error("error", Logger.stackTraceOf(e));
        }
        endRequest();
    }

    /**
     * Sets and shows the title only when AppState.config.showTitle is true.
     */
    @Override
    public void initialize()
    {
        if (AppState.config.showTitle)
        {
            this.formInfo.title = "个人信息修改";
            showTitle();
        }
    }

    /**
     * Copies answer data into the fields. For action 187 the values come from row 1 of gridData at
     * the stored indexes; otherwise, in mode 0, from userInfo. In mode 1 with any other action,
     * nothing changes.
     */
    @Override
    public void fillForm(LinkRequest request)
    {
        if (request.action == 187)
        {
            try
            {
                // Cells whose text is shield in any letter case, such as SHIELD, are blanked so
                // the fields show nothing for them; the loop runs over the length of row 0.
                if (this.formInfo.gridData != null)
                    for (int i = 0; i < this.formInfo.gridData[0].length; ++i)
                        if ((this.formInfo.gridData[1][i]).toLowerCase().equals("shield"))
                            this.formInfo.gridData[1][i] = "";
                // A null gridData or an index of -1 throws here. The catch swallows it, so the
                // fields after the failing one keep their old text, and reloadPage still runs.
                this.nameText.setText(this.formInfo.gridData[1][this.userNameIndex]);
                this.mobileEdit.setText(this.formInfo.gridData[1][this.mobilePhoneIndex]);
                this.phoneEdit.setText(this.formInfo.gridData[1][this.telePhoneIndex]);
                this.postEdit.setText(this.formInfo.gridData[1][this.postIndex]);
                this.emailEdit.setText(this.formInfo.gridData[1][this.emailIndex]);
                this.addressEdit.setText(this.formInfo.gridData[1][this.addressIndex]);
            }
            catch (Exception e)
            {
            }
            reloadPage();
        }
        else if (this.mode == 0)
        {
            if (AppUtil.isEmpty(this.userInfo.userName))
                this.nameText.setText("");
            else
                this.nameText.setText(this.userInfo.userName);
            if (AppUtil.isEmpty(this.userInfo.mobileNo))
                this.mobileEdit.setText("");
            else
                this.mobileEdit.setText(this.userInfo.mobileNo);
            if (AppUtil.isEmpty(this.userInfo.email))
                this.emailEdit.setText("");
            else
                this.emailEdit.setText(this.userInfo.email);
            if (AppUtil.isEmpty(this.userInfo.street))
                this.addressEdit.setText("");
            else
                this.addressEdit.setText(this.userInfo.street);
            int l;
            // Selects the province whose name equals state exactly; with no match the spinner
            // keeps its current position.
            if (!(AppUtil.isEmpty(this.userInfo.state)))
            {
                String state = this.userInfo.state;
                if ((state != null) && (state.length() > 0))
                    for (l = 0; l < this.provinceList.size(); ++l)
                    {
                        String province = (String)this.provinceList.get(l);
                        if (province.compareTo(state) == 0)
                        {
                            this.stateSpinner.setSelection(l);
                            break;
                        }
                    }
            }
            else
            {
                this.stateSpinner.setSelection(0);
            }
            // The city is looked up in cityList as it holds now, that is, the cities last loaded
            // into it.
            if (!(AppUtil.isEmpty(this.userInfo.city)))
            {
                String city = this.userInfo.city;
                if ((city != null) && (city.length() > 0))
                    for (l = 0; l < this.cityList.size(); ++l)
                    {
                        String listedCity = (String)this.cityList.get(l);
                        if (listedCity.compareTo(city) == 0)
                        {
                            this.citySpinner.setSelection(l);
                            break;
                        }
                    }
            }
            else
            {
                this.citySpinner.setSelection(0);
            }
            if ((!(AppUtil.isEmpty(this.userInfo.zipCode))) && (this.postCodeEdit != null))
                this.postCodeEdit.setText(this.userInfo.zipCode);
            else
                this.postCodeEdit.setText("");
        }
    }

    /**
     * Returns without sending when tryOpenForm returns true. Otherwise it builds the request for
     * the current mode and config and marks it with silent as isLocal.
     */
    @Override
    public void submit(boolean silent)
    {
        if (this.appContext.tryOpenForm(this.formInfo.actionId, silent, this.appContext.unwrapGroup(this.hostView)))
            return;
        // Set before the request is built, so confirmInfo and validateAndSubmit return at once
        // while it is set, including when an unknown config builds no request.
        this.waitingForResult = true;
        Object request = null;
        if (this.mode == 1)
        {
            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
                request = new LinkRequest(13, 1, this);
            else if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702))
                request = new LinkRequest(185, 1, this);
        }
        else
        {
            // In mode 0 the view is built on first use; a null titleView means createView has not
            // run yet.
            if (this.titleView == null)
            {
                createView();
                safeReset();
            }
            if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
                request = new LinkRequest(13, 1, this);
            else if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702))
                request = new LinkRequest(187, 1, this);
        }
        // Only a request built above is marked and handed to onSendDone.
        if (request != null)
        {
            ((LinkRequest)request).isLocal = silent;
            ((LinkRequest)request).onSendDone();
        }
    }

    @Override
    public void reload()
    {
        super.reload();
    }

    /**
     * Clears the page and rebuilds it: first titleView, which both builders add, then the rows for
     * the config, then the buttons.
     */
    @Override
    public void createView()
    {
        removeAllViews();
        this.titleView = createTitleView("个人信息修改");
        if ((AppState.config.padding == 1600) || (AppState.config.padding == 1602))
            buildFormWithRegion();
        else if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702))
            buildFormWithoutRegion();
        loadButtons();
    }

	// The names this page calls the form's steps by, handed on.

	/** Ends the wait for an answer. */
	public void endRequest() {
		cancelWaiting();
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void updateStatus(LinkRequest request) {
		postLinkRequest(request);
	}

	/**
	 * showTitle calls this with formInfo.title and two empty strings; all three go straight to the
	 * three-string showMessage.
	 */
	public void updateTitle(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}
}
