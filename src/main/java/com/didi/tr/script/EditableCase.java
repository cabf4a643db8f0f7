/*
 * Loads a process-wide set of editable cases from XML. Each case pairs a behavior to match with a
 * list of target behaviors and says whether it applies before or after a case executes. The XML is
 * cached in the app's external downloads directory and copied from assets only when that file is
 * missing. Parsing runs a pull-parser loop that keeps the current block and the current target as
 * state between tags.
 */
package com.didi.tr.script;

import android.content.Context;
import android.os.Environment;

import com.didi.tr.common.TrLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 类说明：记录可编辑的测试案例
 */
class EditableCase {
    /**
     * These tag names also serve as the action value of a parsed case.
     */
    public static final String BEFORE_EXECUTE = "BeforeCaseExecute";
    public static final String AFTER_EXECUTE = "AfterCaseExecute";

    /**
     * A shared static set. EditableCase does not override equals, so entries are kept by identity.
     */
    private static Set<EditableCase> editableCaseSet = new HashSet<>();

    public Behavior matchBehavior ;
    public List<Behavior> targetBehavior;

    /**
     * Applies when a block sets no action of its own; the parser always overwrites it with the tag
     * name.
     */
    public String action = AFTER_EXECUTE;

    static Set<EditableCase> getCases(){
        return editableCaseSet;
    }

    @Override
    public String toString() {
        return "EditableCase{" +
                "matchBehavior=" + matchBehavior +
                ", targetBehavior=" + targetBehavior +
                ", action='" + action + '\'' +
                '}';
    }

    /**
     * Parses only while the set is empty, so a file that yields no cases is read again on each
     * call.
     */
    static void loadEditableCase(Context context){
        if(!editableCaseSet.isEmpty()){	//解析过一次就不必再解析了
            return;
        }

        BufferedReader reader = null;
        File cacheFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"case_builder.xml");
        try{
            // An existing file is used as is, so a copy on the device takes precedence over the
            // assets.
            if(!cacheFile.exists()){
                if(!cacheFile.getParentFile().exists())
                    cacheFile.getParentFile().mkdirs();

                cacheFile.createNewFile();
                InputStream stream = null;
                // One specific package reads case_builder.xml; every other package reads an asset
                // named after its own package.
                if("com.didi.es.psnger".equals(context.getPackageName())){
                    stream = context.getAssets().open("case_builder.xml");
                }else {
                    stream = context.getAssets().open(context.getPackageName()+".xml");
                }
                FileOutputStream fos = new FileOutputStream(cacheFile);
                IOUtils.copy(stream,fos);
                IOUtils.closeQuietly(stream);
                IOUtils.closeQuietly(fos);

            }

            // Reads with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile)));

            parseFile(reader);

        }catch (IOException e){
            e.printStackTrace();
        }finally {
            IOUtils.closeQuietly(reader);
        }

        TrLog.d(cacheFile.getAbsolutePath());
        TrLog.d(editableCaseSet.toString());
    }

    private static void parseFile(BufferedReader reader){

        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(reader);
            //取得产生的事件
            int evtType = xmlParser.getEventType();
            // editCase is the open BeforeCaseExecute or AfterCaseExecute block, and behavior is
            // the open Target. While behavior is null, Behavior and Element tags fill the block's
            // matchBehavior.
            EditableCase editCase = null;
            Behavior behavior  = null;
            while(evtType!= XmlPullParser.END_DOCUMENT){
                String nodeName =xmlParser.getName();
                switch(evtType){
                    case XmlPullParser.START_TAG://开始标记
                        // Block tags are matched case-sensitively, while the inner tags ignore
                        // case.
                        if(BEFORE_EXECUTE.equals(nodeName) || AFTER_EXECUTE.equals(nodeName)){
                            editCase = new EditableCase();
                            editCase.action  = nodeName;
                            editCase.targetBehavior = new ArrayList<>();
                        }else if("Case".equalsIgnoreCase(nodeName) && editCase != null){
                            editCase.matchBehavior = new Behavior();
                        }else if("Target".equalsIgnoreCase(nodeName) && editCase != null){
                            // behavior is not reset by Case, so Case content must come before the
                            // first Target; otherwise it is written into that target.
                            behavior = new Behavior();
                            editCase.targetBehavior.add(behavior);
                        }else if("Behavior".equalsIgnoreCase(nodeName) && editCase != null){
                            //得到元素标记行为
                            int count = xmlParser.getAttributeCount();
                            // For example, in an AfterCaseExecute block with Case, then Behavior
                            // with behavior="TYPE_VIEW_CLICKED", then Target, then Behavior with
                            // execution="always", the first Behavior tag sets the match type and
                            // the second sets the target's execution.
                            Behavior current = behavior == null ? editCase.matchBehavior : behavior;
                            for(int i = 0; i < count; i++){
                                // Unrecognised attributes are ignored.
                                if("behavior".equalsIgnoreCase(xmlParser.getAttributeName(i))){
                                    current.behavior = xmlParser.getAttributeValue(i);
                                }else if("execution".equalsIgnoreCase(xmlParser.getAttributeName(i))){
                                    current.execution = xmlParser.getAttributeValue(i);
                                }
                            }
                        }else if("Element".equalsIgnoreCase(nodeName) && editCase != null){
                            //得到元素标签
                            Behavior current = behavior == null ? editCase.matchBehavior : behavior;
                            Element element = new Element();
                            // A later Element tag in the same scope replaces the earlier element.
                            current.element = element;
                            //获取属性个数
                            int count =xmlParser.getAttributeCount();
                            for(int i = 0; i < count; i++){
                                if ("elementId".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                                    element.elementId = xmlParser.getAttributeValue(i);
                                } else if ("elementText".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                                    element.elementText = xmlParser.getAttributeValue(i);
                                }else if ("elementType".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                                    element.elementType = xmlParser.getAttributeValue(i);
                                }else if ("elementHint".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                                    element.elementHint = xmlParser.getAttributeValue(i);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:		//结束标记
                        if(BEFORE_EXECUTE.equals(nodeName) || AFTER_EXECUTE.equals(nodeName)){
                            // The block is added only at its end tag, and resetting both fields
                            // sends the next block's tags to its own matchBehavior.
                            editableCaseSet.add(editCase);
                            editCase = null;
                            behavior = null;
                        }
                        break;
                    default:
                }
                //切换到下一个事件
                evtType=xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error stops the loop; blocks already closed stay in the set.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
