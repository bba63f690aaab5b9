// Stand-in for ksoap2's SoapEnvelope: a SOAP 1.1 envelope with the body to send (bodyOut) and
// the body received (bodyIn); subclasses write and read the body.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public abstract void write(XmlSerializer xs) throws IOException;

	public abstract void parse(XmlPullParser xp) throws IOException, XmlPullParserException;
}
