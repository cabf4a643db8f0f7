/*
 * Carries the login flow's data from page to page as one Serializable bean whose whole state lives
 * in private fields. copy() deep-copies it through Java serialization, and that is how
 * LoginStateNavigator gives each new page its own instance, so every field's type must stay
 * serializable. Many fields have more than one accessor under different names (scene and nowScene,
 * cell and cellphone, accessToken with verifyCOdeKey and bizToken, and more), all reading or
 * writing the same field. setState is overloaded, so the argument's type picks between the flow
 * state and the form step.
 */
package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.utils.LoginState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * What one login page hands the next: the scene, the entered phone, codes, identity data and the
 * server's answers that later pages need. Pages pass it in their arguments under
 * "key_fragment_messenger" and each page works on its own copy.
 */
public class FragmentMessenger implements Serializable {

    /**
     * Starts as SCENE_LOGIN, so a messenger built with new is in the login scene until setScene or
     * setNowScene changes it. Either can also set it to null, which getSceneNum covers.
     */
    private LoginScene scene = LoginScene.SCENE_LOGIN;
    /**
     * The flow state. LoginStateNavigator sets it on each messenger it hands to a page, just
     * before asking the host to show that page.
     */
    private LoginState state;
    /**
     * The form step, kept apart from state and written only by the int overload of setState.
     */
    private int formState;
    private int entranceType;
    private int loginType;
    /**
     * Has no setter of its own. setUserType writes it together with userType, so the two hold the
     * same value.
     */
    private int newUserFlag;
    private int userType;

    private String phone;
    private String cell;
    private String encryptedCell;
    private String oldPhone;
    private String newCell;
    private int countryId;
    private int oldCountryId;
    private String countryCode;

    private String code;
    private int codeType;
    private String newCode;
    private int newCodeType;
    private String verifyCode;
    private int verifyType;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * up here; copy() is what gives a page its own list.
     */
    private List<GetVerifyTypesResponse.Data> verifyTypes;
    private boolean voiceSupport;
    /**
     * Kept as a String, not a number; both setRemainCount and setTempData write it.
     */
    private String remainCount;

    private String password;
    private String email;
    private String emailAddress;
    private String newEmail;
    private String emailCode;
    private String verifyEmailTexts;
    private String credential;
    private String signupText;

    /**
     * Read by getSessionId and also by getUserSign.
     */
    private String sessionId;
    private String faceSessionId;
    private String faceTicket;
    /**
     * Written by both setAccessToken and setVerifyCOdeKey, and read back through getBizToken.
     */
    private String accessToken;
    private String ticket;
    private String cellTicket;
    private String identityData;
    private String oldCellData;
    private int retrieveType;

    private String idName;
    private int idType;
    private String idNumber;

    private String thirdChannel;
    private String lastLoginChannel;
    private String thirdInfo;
    private String authCode;
    private String authExtra;
    private String bindSource;
    private String recommendThirdType;
    private boolean prefetched;
    /** Whether the one-key page binds the number to a third-party login rather than logging in. */
    private boolean oneKeyBind;
    private String qrCode;

    /**
     * These Role values and promptPageData are copied along with everything else, so their classes
     * must be Serializable or copy() fails.
     */
    private GateKeeperResponse.Role faceDescription;
    private GateKeeperResponse.Role backUpEntry;
    private PromptPageData promptPageData;
    private String promptText;
    private int preVerifyType;
    private String webUrl;

    /**
     * A deep copy, so that a page's changes stay out of the messenger it was handed.
     */
    public FragmentMessenger copy() {
        // Round-trips the whole object through Java serialization. Every field, including lists
        // and nested objects, comes back as a new instance, while enum fields such as scene and
        // state come back as the same constants.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            // Closing flushes the stream's buffered bytes; reading before that could see a
            // truncated stream.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (FragmentMessenger) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A field whose type is not Serializable makes writeObject throw
            // NotSerializableException, which is an IOException, so it reaches the caller of copy
            // as this unchecked error.
            throw new IllegalStateException("FragmentMessenger is not serializable", e);
        }
    }

    // scene and state

    public LoginScene getScene() {
        return scene;
    }

    public void setScene(LoginScene scene) {
        this.scene = scene;
    }

    public LoginScene getNowScene() {
        // The nowScene accessors read and write the same scene field as getScene and setScene.
        return scene;
    }

    public void setNowScene(LoginScene scene) {
        this.scene = scene;
    }

    public int getSceneNum() {
        // Falls back to the login scene's code when scene is null, so callers always get a number.
        // For example, after setScene(null) this returns LoginScene.SCENE_LOGIN.getCode().
        return scene != null ? scene.getCode() : LoginScene.SCENE_LOGIN.getCode();
    }

    public int getSceneNumber() {
        // Another name for getSceneNum, with the same null fallback.
        return getSceneNum();
    }

    public LoginState getState() {
        return state;
    }

    public void setState(LoginState state) {
        // This overload takes a LoginState. setState with an int goes to formState instead, so the
        // argument's type decides which field changes.
        this.state = state;
    }

    /** The step a form page is at, for the form presenters that switch between inputs. */
    public int getFormState() {
        return formState;
    }

    public void setState(int formState) {
        // An int argument, even a literal such as setState(2), lands here and leaves the
        // LoginState untouched.
        this.formState = formState;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getNewUserFlag() {
        return newUserFlag;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        // userType and newUserFlag are set together, so getNewUserFlag reports the value given
        // here.
        this.newUserFlag = userType;
    }

    // phone

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneNumber() {
        // Another reader of phone, not of cell; phone and cell are separate fields.
        return phone;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setCellphone(String cell) {
        // Writes the same cell field as setCell.
        this.cell = cell;
    }

    public String getEncryptedCell() {
        return encryptedCell;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public String getNewCell() {
        return newCell;
    }

    public void setNewCell(String newCell) {
        this.newCell = newCell;
    }

    public void setNewPhone(String newPhone) {
        // Writes newCell, the same field as setNewCell; it does not touch phone or oldPhone.
        this.newCell = newPhone;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getOldCountryId() {
        return oldCountryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    // codes

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeType() {
        return codeType;
    }

    /** How the code was sent (SMS, voice, email), as the code page chose it. */
    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }

    public int getNewCodeType() {
        return newCodeType;
    }

    public void setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public List<GetVerifyTypesResponse.Data> getVerifyTypes() {
        return verifyTypes;
    }

    public void setVerifyTypes(List<GetVerifyTypesResponse.Data> verifyTypes) {
        this.verifyTypes = verifyTypes;
    }

    public boolean isVoiceSupport() {
        return voiceSupport;
    }

    public boolean isVoiceAvailable() {
        // isVoiceSupport, isVoiceAvailable and isVoiceEnabled all report the one voiceSupport
        // flag.
        return voiceSupport;
    }

    public boolean isVoiceEnabled() {
        return voiceSupport;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public void setTempData(String remainCount) {
        // Stores into remainCount, the same field setRemainCount writes.
        this.remainCount = remainCount;
    }

    // password and email

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailInput(String email) {
        // Writes email, the same field as setEmail.
        this.email = email;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setHideEmail(String emailAddress) {
        // Writes emailAddress, which getEmailAddress reads; it is separate from the email field.
        this.emailAddress = emailAddress;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public String getEmailCode() {
        return emailCode;
    }

    public String getVerifyEmailTexts() {
        return verifyEmailTexts;
    }

    public void setVerifyEmailTexts(String verifyEmailTexts) {
        this.verifyEmailTexts = verifyEmailTexts;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getSignupText() {
        return signupText;
    }

    public void setSignupText(String signupText) {
        this.signupText = signupText;
    }

    // sessions and tickets

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserSign() {
        // Returns sessionId under another name.
        return sessionId;
    }

    public String getFaceSessionId() {
        return faceSessionId;
    }

    public void setFaceSessionId(String faceSessionId) {
        this.faceSessionId = faceSessionId;
    }

    public String getFaceTicket() {
        return faceTicket;
    }

    public String getBizToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVerifyCOdeKey(String accessToken) {
        // Has the same effect as setAccessToken.
        this.accessToken = accessToken;
    }

    public String getTicket() {
        return ticket;
    }

    public String getCellTicket() {
        return cellTicket;
    }

    public String getIdentityData() {
        return identityData;
    }

    public String getOldCellData() {
        return oldCellData;
    }

    public int getRetrieveType() {
        return retrieveType;
    }

    // identity

    public String getIdName() {
        return idName;
    }

    public FragmentMessenger setIdName(String idName) {
        this.idName = idName;
        // Returns this so the identity setters can be chained, for example
        // setIdName(n).setIdType(t).setIdNumber(x).
        return this;
    }

    public int getIdType() {
        return idType;
    }

    public FragmentMessenger setIdType(int idType) {
        this.idType = idType;
        return this;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public FragmentMessenger setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    // third party

    public String getThirdChannel() {
        return thirdChannel;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public String getLastLoginChannel() {
        return lastLoginChannel;
    }

    public void setLastLoginChannel(String lastLoginChannel) {
        this.lastLoginChannel = lastLoginChannel;
    }

    public String getThirdInfo() {
        return thirdInfo;
    }

    public void setThirdInfo(String thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthExtra() {
        return authExtra;
    }

    public String getBindSource() {
        return bindSource;
    }

    public void setBindSource(String bindSource) {
        this.bindSource = bindSource;
    }

    public String getRecommendThirdType() {
        return recommendThirdType;
    }

    public boolean isPrefetched() {
        return prefetched;
    }

    public void setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
    }

    public void setOneKeyBind(boolean oneKeyBind) {
        this.oneKeyBind = oneKeyBind;
    }

    public String getQrCode() {
        return qrCode;
    }

    // what the server asks the pages to show

    /** The face hint that the password page links to. */
    public GateKeeperResponse.Role getHintInfo() {
        return faceDescription;
    }

    public void setFaceDescription(GateKeeperResponse.Role faceDescription) {
        this.faceDescription = faceDescription;
    }

    /** The backup entry (a login type and its text) that the password page links to. */
    public GateKeeperResponse.Role getGateKeeperInfo() {
        return backUpEntry;
    }

    public void setBackUpEntry(GateKeeperResponse.Role backUpEntry) {
        this.backUpEntry = backUpEntry;
    }

    public PromptPageData getPromptPageData() {
        return promptPageData;
    }

    public void setPromptPageData(PromptPageData promptPageData) {
        this.promptPageData = promptPageData;
    }

    public void setPrompt(PromptPageData promptPageData) {
        // Writes promptPageData, the same field as setPromptPageData.
        this.promptPageData = promptPageData;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public int getPreVerifyType() {
        return preVerifyType;
    }

    public void setPreVerifyType(int preVerifyType) {
        this.preVerifyType = preVerifyType;
    }

    /** The certification page's address, from the prompt. */
    public String getCertificationUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
