/*
 * Reads one text value from an XML file. Each getValue call parses the whole file again, finds the
 * first element with a fixed outer tag, then the first element inside it with the requested tag,
 * and returns that element's first child's text, trimmed. Any failure along the way yields an
 * empty string.
 */
package com.synerio;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLFileReaderTwo {

    /**
     * Shared by all getValue calls on this instance.
     */
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

    public String fileName;

    /**
     * Only stores the path; nothing is opened until getValue runs.
     */
    public XMLFileReaderTwo( String fileName ) {

	this.fileName = fileName;

    }

    public String getValue( String tagName ) {

	try {

	    // don't resolve external entities while parsing
	    try {

		// Features are applied to the factory before the builder is made, because they only affect
		// builders created afterwards.
		docBuilderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		docBuilderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

	    }

	    catch ( ParserConfigurationException ex ) {
		// parser doesn't support these features, go on with its defaults
	    }

	    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

	    Document doc = docBuilder.parse( new File( fileName ) );

	    // normalize text representation
	    doc.getDocumentElement().normalize();

	    NodeList listOfXML = doc.getElementsByTagName( "system-management-homepage" );
	    Node smh = listOfXML.item( 0 );

	    if ( smh.getNodeType() == Node.ELEMENT_NODE ) {

		// we got the system-management-homepage element, now let's
		// find the desired property
		Element smhElement = ( Element ) smh;

		NodeList nlList = smhElement.getElementsByTagName( tagName );
		// Only the first match counts. If the tag is absent, item(0) is null, the next line
		// throws, and control lands in the catch.
		Element nameElement = ( Element ) nlList.item( 0 );

		NodeList name = nameElement.getChildNodes();

		// An element such as <trustmode> local </trustmode> yields "local". An element with no
		// children throws here and also falls to the catch.
		return name.item( 0 ).getNodeValue().trim();

	    }

	}

	catch ( Exception ex ) {
	}

	// Reached on any exception or on a non-element outer node, so a missing file, tag or text all
	// come back as the empty string.
	return "";

    }

}
