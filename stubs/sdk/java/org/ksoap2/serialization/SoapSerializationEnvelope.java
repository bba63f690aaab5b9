// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SoapObject in bodyOut as the
// SOAP 1.1 body and reads the reply body into SoapObject/SoapPrimitive (or a SoapFault).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services want the parameters in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void write(XmlSerializer xs) throws IOException {
		SoapObject so = (SoapObject) bodyOut;
		xs.setPrefix("soap", ENV);
		xs.startTag(ENV, "Envelope");
		xs.startTag(ENV, "Body");
		xs.setPrefix(dotNet ? "" : "n0", so.namespace);
		xs.startTag(so.namespace, so.name);
		String ns = dotNet ? so.namespace : "";
		for (int i = 0; i < so.names.size(); i++) {
			xs.startTag(ns, so.names.get(i));
			Object v = so.values.get(i);
			if (v != null) {
				xs.text(v.toString());
			}
			xs.endTag(ns, so.names.get(i));
		}
		xs.endTag(so.namespace, so.name);
		xs.endTag(ENV, "Body");
		xs.endTag(ENV, "Envelope");
	}

	public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
		int ev;
		while ((ev = xp.next()) != XmlPullParser.END_DOCUMENT) {
			if (ev == XmlPullParser.START_TAG && ENV.equals(xp.getNamespace()) && "Body".equals(xp.getName())) {
				break;
			}
		}
		xp.nextTag();
		if (ENV.equals(xp.getNamespace()) && "Fault".equals(xp.getName())) {
			SoapObject f = (SoapObject) read(xp);
			bodyIn = new SoapFault(text(f, "faultcode"), text(f, "faultstring"));
		} else {
			bodyIn = read(xp);
		}
	}

	/** Reads the element the parser is on: a SoapPrimitive when it has only text. */
	private Object read(XmlPullParser xp) throws IOException, XmlPullParserException {
		String ns = xp.getNamespace(), name = xp.getName();
		SoapObject so = new SoapObject(ns, name);
		StringBuilder text = new StringBuilder();
		int ev;
		while ((ev = xp.next()) != XmlPullParser.END_TAG) {
			if (ev == XmlPullParser.START_TAG) {
				String child = xp.getName();
				so.addProperty(child, read(xp));
			} else if (ev == XmlPullParser.TEXT) {
				text.append(xp.getText());
			}
		}
		return so.names.isEmpty() ? new SoapPrimitive(text.toString()) : so;
	}

	private static String text(SoapObject so, String name) {
		int i = so.names.indexOf(name);
		return i < 0 ? null : String.valueOf(so.values.get(i));
	}

	/** The first part of the reply (the method's result); throws the fault the service sent. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject so = (SoapObject) bodyIn;
		return so.values.isEmpty() ? null : so.values.get(0);
	}
}
