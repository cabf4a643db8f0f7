/*
 * Connects page JavaScript to the WebView client in two directions. enableIntercept parses an HTML
 * page as an XML DOM and appends the interceptheader.js asset as a script element in the first
 * head element. sendRequestToClient is the bridge method that page script calls to hand a request
 * id and body to the client's addRequest. The script text is read once and cached in a static
 * field shared by all instances.
 */
package com.didi.h5safeguard;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class InterceptJavascriptInterface {

    /**
     * Filled on the first enableIntercept call and reused afterwards; it is decoded with the
     * platform default charset.
     */
    private static String interceptHeader = null;
    private H5SafeguardWebViewClient h5SafeguardWebViewClient = null;

    public InterceptJavascriptInterface(H5SafeguardWebViewClient webViewClient) {
        h5SafeguardWebViewClient = webViewClient;
    }

    public static String enableIntercept(Context context, byte[] data) throws IOException {
        if (interceptHeader == null) {
            interceptHeader = new String(Utils.consumeInputStream(context.getAssets().open("interceptheader.js")));
        }

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Page content is untrusted: keep external entities from being resolved
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        builderFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Document doc = null;

        InputStream istream = new ByteArrayInputStream(data);
        try {
            // Markup that is not well-formed XML, such as an unclosed br tag, raises SAXException
            // and leaves doc null.
            doc = docBuilder.parse(istream);
        } catch (SAXException e) {
            Log.e("H5Safeguard", "h5 dom格式异常:" + Log.getStackTraceString(e));
        }

        // An unparseable page comes back unchanged, decoded with the platform default charset.
        if (doc == null) {
            String pageContents = new String(data);
            return pageContents;
        }

        NodeList nList = doc.getElementsByTagName("head");
        // A page without a head element is serialized back with no script added.
        if (nList.getLength() > 0) {
            Element elm = (Element) nList.item(0);
            Element script = doc.createElement("script");
            script.setTextContent(interceptHeader);
            elm.appendChild(script);
        }

        StringWriter writer = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The HTML output method writes HTML rather than XML syntax, so the added script
            // element gets an explicit closing tag.
            transformer.setOutputProperty(OutputKeys.METHOD, "html");
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
        } catch (TransformerException e) {
            Log.e("H5Safeguard", Log.getStackTraceString(e));
            // On a serialization failure the original bytes are returned as text, so injection is
            // skipped and the page itself is kept.
            return new String(data);
        }
        String pageContents = writer.toString();
        Log.d("H5Safeguard", "注入成功");
        return pageContents;
    }

    /**
     * Function for internal usage only.
     *
     * @param ID   Internal ID
     * @param body Request body
     */
    @JavascriptInterface
    public void sendRequestToClient(String ID, String body) {
        // Exposed to script by @JavascriptInterface and invoked on a WebView background thread;
        // the pair is forwarded unchanged to addRequest, which normalizes the id.
        if (h5SafeguardWebViewClient != null) {
            h5SafeguardWebViewClient.addRequest(ID, body);
        }
    }
}
