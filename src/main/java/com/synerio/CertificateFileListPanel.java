package com.synerio;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;

public class CertificateFileListPanel extends WizardPanel
{
	private DefaultListModel model = new DefaultListModel();
	public DefaultListModel deleteModel = new DefaultListModel();
	public String trustedCerts = "";
	public String label = "$L(CleanSweepStrings, trustedCertList.label)";
	public String consoleLabel = "$L(CleanSweepStrings, trustedCertList.consoleLabel)";
	public String path = "";
	public String additionalBytes = "0";
	public String fileName = "";
	public String time = "";
	public String lockedBy = "NONE";

	/** Class constructor.
	 */
	public CertificateFileListPanel()
	{
		// set the description property
		setDescription( "$L(CleanSweepStrings, trustedCertList.description)" );
	}

	/** Called when this Bean is first presented to the user.
	 */
	public void execute( WizardBeanEvent evt ) 
	{
		// call the load certificate list method that loads the trusted cert file list
		loadCertificateList();
	}

	/** Retrieves the certificate from the specified server.
	  *
	  * @param server The name of the server to get the certificate from.
	  * @param time The time at which this request was made, the purpose of this parameter is to allow for multiple requests to be made and for the oldest request to be ignored since there is no way to stop it once it has been submitted.
	  * @param dialog The dialog which has been created to show the wait for response dialog, this is only used if the time string matches.
	  * @return The string of the certificate if it was successfully retrieved and saved, "INTERRUPTED" if this is no longer the current request, or an empty string if not.
	  */
	public String getCertificate( String server, String time, JDialog dialog )
	{
		URL url = null;
		InputStreamReader reader = null;

		// return the string of the certificate or an empty string if NULL or could not be loaded
		try
		{
			// construct the URL to be used to get the certificate
			String temp = "http://";
			temp += server;
			temp += ":280/GetCertificate";

			// create an input stream to read from the open connection to the URL and then load the input into the reader
			url = new URL( temp );			
			reader = new InputStreamReader( url.openStream() );
			
			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, throw an exception so this request stops
				throw new java.lang.InterruptedException();
			}

			BufferedReader buffReader = new BufferedReader( reader );
			char[] chars = new char[64];
			StringBuffer certTextBuffer = new StringBuffer();
			String endCertIndicator = "-----END CERTIFICATE-----";
			int count;

			// is there another block to read, append only the characters this read returned
			while( ( count = buffReader.read( chars, 0, chars.length ) ) > -1 ) 
			{
				certTextBuffer.append( chars, 0, count );
			}

			// close the cert buffered reader
			buffReader.close(); 
			
			// loop to the length of the buffer
			for( int i = 0; i < certTextBuffer.length(); i++ )
			{
				// is this character a new line character
				if( certTextBuffer.charAt( i ) == '\n' )
				{
					// if char 1 position before this is not a carriage return, then add one
					if( certTextBuffer.charAt( i - 1 ) != '\r' )
					{
						// there was not a carriage return, add one
						certTextBuffer = certTextBuffer.insert( i, '\r' );

						// adjust the for loop counter
						i++;
					}
				}
			}

			// now convert the certTextBuffer to a string for output to the pem file, but first strip out the extra lines after the end of the certificate, which then ends with a line break
			temp = certTextBuffer.toString();
			temp = temp.substring( 0, temp.indexOf( endCertIndicator ) + endCertIndicator.length() ) + "\r\n";

			// close the input stream reader
			reader.close();

			// get the certificate factory
			CertificateFactory factory = CertificateFactory.getInstance( "X.509" );

			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, throw an exception so this request stops
				throw new java.lang.InterruptedException();
			}

			// parse the certificate text that was read, which is the text saved to the pem file
			Certificate cert = factory.generateCertificate( new ByteArrayInputStream( temp.getBytes() ) );

			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, throw an exception so this request stops
				throw new java.lang.InterruptedException();
			}

			// cast the cert to a X509Certificate
			X509Certificate x509cert = (X509Certificate)cert;

			// get the subject DN, kept in this request until it is known to be the current one
			String name = x509cert.getSubjectX500Principal().getName();

			// is the filename not empty
			if( name.compareTo( "" ) != 0 )
			{
				// the filename is not empty, get the start position for retrieve the common name
				int startPos = name.indexOf( "CN=" ) + 3;

				// retrieve the end position
				int endPos = name.indexOf( ",", startPos );

				// the common name may be the last attribute of the subject
				if( endPos == -1 )
				{
					endPos = name.length();
				}

				// retrieve the server name or server common name from the valid certificate
				name = name.substring( startPos, endPos );

				// added filename
				name = name.toLowerCase() + ".pem";

				// the file name must be a single name inside the temp directory
				if( new File( name ).getName().compareTo( name ) != 0 )
				{
					throw new IOException( "Invalid certificate file name: " + name );
				}

				// create the file object for the certificate file that will be created
				File certFile = new File( resolveString( "$D(temp)" ), name );

				// create a file writer to create the certificate file
				FileWriter writer = new FileWriter( certFile );

				try
				{
					// write the certificate to the pem file
					writer.write( temp.substring( 0 ) );
				}
				finally
				{
					// close the file writer
					writer.close();
				}
			}

			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, throw an exception so this request stops
				throw new java.lang.InterruptedException();
			}

			// the certificate file of the current request
			fileName = name;

			// tell the console user that the certificate was retrieved
			if( getWizard().getUI() instanceof ConsoleWizardUI )
			{
				String text = "\n\n";
				text += resolveString( "$L(CleanSweepStrings, consoleViewCert)" );
				
				try
				{
					// was the get certificate cancelled
					if( getLockedBy().compareTo( "CANCEL" ) != 0 )
					{
						// set the state of the get certificate to found
						setLockedBy( "FOUND" );

						// get certificate was found for console
						getWizard().getServices().displayUserMessage( "", "\n" + resolveString( "$L(CleanSweepStrings, consoleGetCertFinished)" ) + text, 1 );
					}
				}
				catch( com.installshield.wizard.service.ServiceException e )
				{
					logEvent( this, "err", e );
				}
			}

			// get and return the string of the certificate object
			return x509cert.toString();
		}
		catch( MalformedURLException e )
		{
			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, report it as interrupted
				return "INTERRUPTED";
			}
		}
		catch( CertificateException e )
		{
			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, report it as interrupted
				return "INTERRUPTED";
			}
		}
		catch( IOException e )
		{
			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, report it as interrupted
				return "INTERRUPTED";
			}
		}
		catch( InterruptedException e )
		{
			// not the current request going on, report it as interrupted
			return "INTERRUPTED";
		}
		finally
		{
			try
			{
				// close the input stream reader, also when the request stopped before reading it all
				if( reader != null )
				{
					reader.close();
				}
			}
			catch( IOException e )
			{
			}
		}

		String text = "";
		String consoleText = "";

		// Display a message regarding the find the certificate
		WizardUI wizardUI = getWizard().getUI();

		// get the UI to see if it is console
		if( wizardUI instanceof ConsoleWizardUI )
		{
			text = "\n";
			consoleText = "\n\n";
			consoleText += resolveString( "$L(CleanSweepStrings, consoleContinue)" );
		}

		try
		{
			// need to check to see if this is the last request that has been made to get the certificate
			if( time.compareTo( this.time ) != 0 )
			{
				// not the current request going on, report it as interrupted
				return "INTERRUPTED";
			}

			// was the get certificate cancelled
			if( getLockedBy().compareTo( "CANCEL" ) != 0 )
			{
				// set the state of the get certificate to not found
				setLockedBy( "NOTFOUND" );

				// bulid the message to display to the user
				String msg = text + resolveString( "$L(CleanSweepStrings, trustedCertList.unableToImportCertMsg)" ) + consoleText;
				String titleMsg = resolveString( "$L(CleanSweepStrings, trustedCertList.unableToImportCertMsgTitle)" );

				//handling it accordingly for each type of UI
				if( wizardUI instanceof ConsoleWizardUI )
				{
					// send the display certificate message to the console
					getWizard().getServices().displayUserMessage( titleMsg, msg, 4 );
				}
				else
				{
					// create the swing dialog for the error popup
					PopupDialog popup = new PopupDialog( dialog, titleMsg, msg, PopupDialog.OK_OPTION );

					// show the dialog
					popup.show();
				}
			}
		}
		catch( com.installshield.wizard.service.ServiceException e )
		{
			// an error occurred, log the error in the wizard logfile
			logEvent( this, "err", e );
		}

		// the certificate could not be retrieved
		return "";
	}

	/** Loads the certificate list using the config file and in some cases looks inside the cert location for certain file types to exist.
	  */
	public void loadCertificateList()
	{
		int size = 0;
		int start = 0;
		int next = 0;
	
		// load config file, see if this came from options or an xml or ini file assigned
		if( resolveString( "$W(getLoadConfigFileBean.loadConfigFile)" ).compareTo( "options" ) == 0 )
		{
			// loop over the trust the certs to see how many certs were sent
			for( int i = 0; i < trustedCerts.length(); i++ )
			{
				// is this the end of a cert
				if( trustedCerts.charAt( i ) == ';' )
				{
					// count the separator
					size++;
				}
			}

			// is the trustedCerts not empty
			if( trustedCerts.length() > 0 )
			{
				// add one to the size because there is one more cert than semicolons
				size++;
			}

			// loop over the certs and add them to the model that display in the list
			for( int i = 0; i < size; i++ )
			{
				// get the next certificate to be added to the model
				next = trustedCerts.indexOf( ';', start );

				String cert = "";

				// not the last cert therefore there is a semicolon
				if( i != size - 1 )
				{
					// still more certs to add to the model
					cert = trustedCerts.substring( start, next );

					// increment the start past the semicolon
					start = next + 1;
				}
				else
				{
					// all the remaining certs are just added to the list
					cert = trustedCerts.substring( start );	
				}

				// create the file to check that the certificate exists
				File cert_file = new File( cert );

				// does the file exists and it is a file not a directory
				if( cert_file.exists() == true && cert_file.isFile() == true )
				{
					// check for duplicates in the filemodel
					if( duplicateFilename( cert_file.getName(), false, null ) == false )
					{
						// core name not in the filenames model add this certFileName
						getModel().addElement( cert );
					}
				}
			}

			// the options list is complete, no directory to scan
			return;
		}
		else if( resolveString( "$W(getLoadConfigFileBean.loadConfigFile)" ).compareTo( "xml" ) == 0 )
		{
			// load the file path from the installation directory
			path = resolveString( "$P(cleanSweepProductBean.installLocation)" );

			// is the operating system a windows OS
			if( System.getProperty( "os.name" ).startsWith( "Windows" ) )
			{
				// append the windows path and set the filepath
				path += "\\certs\\";
			}
			else
			{
				path += "/certs/";
			}
		}
		
		// if loading from an INI or XML file then there is a pre-assigned path
		if( resolveString( "$W(getLoadConfigFileBean.loadConfigFile)" ).compareTo( "ini" ) == 0 )
		{
			// is the os windows
			if( System.getProperty( "os.name" ).startsWith( "Windows" ) )
			{
				// the filePath is <system drive>\compaq\wbem\certs
				path = resolveString( "$SysDrive($D(install))" ) + "\\compaq\\wbem\\certs\\";
			}
			else
			{
				// the filePath is /var/spool/compaq/wbem/certs/
				path = "/var/spool/compaq/wbem/certs/";
			}
		}

		// is the path not empty add all files from the filePath directory to the fileList
		if( path.compareTo( "" ) != 0 )
		{
			// get the directory from the options path, install path, or the params path
			File certFileDir = new File( resolveString( path ) );

			// is the certFileDir list not empty
			if( certFileDir.list() != null )
			{
				// get a list of all of the files in the directory
				String[] names = certFileDir.list();

				// more than zero names were returned
				if( names.length > 0 )
				{
					// create a new vector to hold the names
					Vector vector = new Vector();

					// add each element to the vector
					for( int i = 0; i < names.length; i++ )
					{
						// add the element
						vector.addElement( names[i] );
					}

					// loop over each element in the vector to add the files to the model
					for( int i = 0; i < vector.size(); i++ )
					{
						// create the file to add to the fileModel
						File file = new File( path, vector.elementAt( i ).toString() );

						// does the file exists and it is a file not a directory, and is it not listed already
						if( file.exists() && file.isDirectory() == false && duplicateFilename( file.getName(), false, null ) == false )
						{
							// add the cert name to the filepath
							getModel().addElement( file.getPath() );
						}
					}
				}
			}
		}
	}

	/** This method checks the filemodel and sees if the coreFileName exists in the model already, it will return true if the coreFileName is already in the filemodel, false if it is not in the model.
	  *
	  * @param coreFileName The name of the file to search for.
	  * @param showPopup A flag to determine if a popup should be shown when the name is found.
	  * @param component The parent component that the popup will be attached to.
	  * @return true if it was found in the model, false if it was not found.
	  */
	public boolean duplicateFilename( String coreFileName, boolean showPopup, Component component )
	{
		// create a string to contain the message in case one needs to be shown
		String msg = "";

		// get the size of the model
		int size = model.getSize();

		// loop over the model looking for the core file name
		for( int i = 0; i < size; i++ )
		{
			// check if this model entry has the core file name
			if( coreFileName.compareToIgnoreCase( (new File( model.getElementAt( i ).toString() )).getName() ) == 0 )
			{
				// does the popup need shown
				if( showPopup == true )
				{
					// get the title and message from the properties file
					String msgLabel = "$L(CleanSweepStrings, trustedCertList.duplicateFileNameMsgLabel)";
					String titleMsg = resolveString( "$L(CleanSweepStrings, trustedCertList.duplicateFileNameMsgTitle)" );

					// resolve the message for output
					msg = resolveString( msgLabel );

					// is the wizard UI console
					if( getWizard().getUI() instanceof ConsoleWizardUI )
					{
						// create a try catch for displaying the certificate name exists message
						try
						{
							// send the display certificate message to the console
							getWizard().getServices().displayUserMessage( titleMsg, msg, 4 );
						}
						catch( com.installshield.wizard.service.ServiceException e )
						{
							// an error occurred, log the error in the wizard logfile
							logEvent( this, "err", e );
						}
					}
					else
					{
						// create the swing dialog for the error popup
						PopupDialog popup = new PopupDialog( component, titleMsg, msg, PopupDialog.OK_OPTION );

						// show the dialog
						popup.show();
					}
				}

				// found the name in the model, return true
				return true;
			}
		}
			
		// did not find the name in the model, return false
		return false;
	}

	/** Check to see if there is a valid server string entered into the field passed in.
	  *
	  * @param text A string containing the field to be checked for a server name.
	  * @param showPopup A flag to determine if the popup should be shown to the user.
	  * @param dialog The parent dialog that the popup will be attached to, can be null.
	  * @return true if the server name is valid, false if not.
	  */
	public boolean nameFieldValid( String text, boolean showPopup, JDialog dialog )
	{
		// trim the text passed in for a length
		text = text.trim();

		// create strings to hold the error message
		String title = resolveString( "$L(CleanSweepStrings, trustedNameList.invalidServerNameMsgTitle)" );
		String label = "";

		// get the wizard UI to decide how messages are shown
		WizardUI wizardUI = getWizard().getUI();

		// check if the text field is blank
		if( text.length() == 0 )
		{
			// decide how the string will show the blank name label
			if( wizardUI instanceof ConsoleWizardUI )
			{
				// get the blank name label string
				label = resolveString( "$L(CleanSweepStrings, trustedCertList.consoleBlankName)" );
			}
			else
			{
				// get the blank name label string
				label = resolveString( "$L(CleanSweepStrings, trustedCertList.blankName)" );
			}
		}
		// check the length of the text entered for the server name
		else if( text.length() > 64 )
		{
			// name is too long of a string
			label  = resolveString( "$L(CleanSweepStrings, trustedNameList.maxLengthName)" );
		}
		// check for invalid characters in the text entered for the server name
		else if( Pattern.compile( "[~`!@#$%^&*()+=\":'<>?,|;]" ).matcher( text ).find() )
		{
			// invalid characters
			label  = resolveString( "$L(CleanSweepStrings, trustedNameList.invalidCharacters)" );
		}

		// is the label not empty
		if( label.compareTo( "" ) != 0 )
		{
			// should the popup be displayed
			if( showPopup )
			{
				// the UI is a console, display the error thru the UserMessageService
				if( wizardUI instanceof ConsoleWizardUI )
				{
					// display the label thru the UserMessageService
					try
					{
						// send the display certificate message to the console
						getWizard().getServices().displayUserMessage( title, label, 4 );
					}
					catch( com.installshield.wizard.service.ServiceException e )
					{
						// an error occurred, log the error in the wizard logfile
						logEvent( this, "err", e );
					}
				}
				else
				{
					// create the swing dialog for the error popup
					PopupDialog popup = new PopupDialog( dialog, title, label, PopupDialog.OK_OPTION );

					// show the dialog
					popup.show();
				}
			}

			// server name is not valid, return false
			return false;
		}

		// server name is valid, return true
		return true;
	}

	/** Notifies a component that the user is attempting to navigate away from it.  This method is called when a user clicks the Next button on the bean.  It returns a boolean to indicate whether or not the user navigation is allowed to continue.
	 * @param evt A WizardBeanEvent object whose type is NEXT if the Next button was clicked, or BACK if the Back button was clicked.
	 * @return A boolean indicating whether or not the user navigation is allowed to continue.
	 */
	public boolean queryExit( WizardBeanEvent evt ) 
	{
		// check to see if there is any files in the list box
		if( model.getSize() == 0 )
		{
			// create a string to hold the popup message
			String title = resolveString( "$L(CleanSweepStrings, trustedCertList.noFilesMsgTitle)" );
			String msg = resolveString( "$L(CleanSweepStrings, trustedCertList.noFilesMsgLabel)" );
			int cancelOption = 1;

			// handling it accordingly for each type of UI
			WizardUI wizardUI = getWizard().getUI();

			// check the UI to see if its console
			if( wizardUI instanceof ConsoleWizardUI )
			{
				// load the console no files message
				msg = resolveString( "$L(CleanSweepStrings, trustedCertList.consoleNoFilesMsgLabel)" );
			}

			// UI is console
			if( wizardUI instanceof ConsoleWizardUI )
			{
				// create a new console UserInputRequest
				String[] options = { resolveString( "$L(CleanSweepStrings, okButtonLabel)" ), resolveString( "$L(CleanSweepStrings, cancelButtonLabel)" ) };
				UserInputRequest uir = new UserInputRequest( title, msg, 2, options, options[1] );
				UserInputResponse uiresponse = null;

				try
				{
					// send the user input request to the console service
					uiresponse = getWizard().getServices().userInputRequested( uir );
				}
				catch( com.installshield.wizard.service.ServiceException e )
				{
					// an error occurred, log the error in the wizard logfile and stay on the panel
					logEvent( this, "err", e );
					return false;
				}

				// get the response from the user selection
				String response = (String) uiresponse.getResponse();

				// was the user choice the cancel button
				if( response.compareToIgnoreCase( resolveString( "$L(CleanSweepStrings, cancelButtonLabel)" ) ) == 0 )
				{
					// cancel was hit, return false for can move onto the next panel
					return false;
				}
			}
			else
			{
				// get the parent frame for the swing wizard ui
				Frame parentFrame = ((SwingWizardUI)wizardUI).getFrame();

				// show the wizard popup dialog displaying the user message
				PopupDialog popup = new PopupDialog( parentFrame, title, msg, PopupDialog.OK_CANCEL_OPTION );

				//set the value for the option selected by the user
				cancelOption = popup.show();

				// return false so as not to continue to the next panel since the cancel option was selected
				if( cancelOption == PopupDialog.CHOICE_CANCEL )
				{
					// cancel was hit, return false for can move onto the next panel
					return false;
				}
			}
		}

		// get the model as a string
		trustedCerts = model.toString();

		// make sure the list box had file names in it
		if( trustedCerts.length() == 0 )
		{
			// the file list is empty, so set the trustedCerts string to empty
			trustedCerts = "";
		}
		else
		{
			// remove the '[' in the beginning and the ']' at the end of the string
			trustedCerts = trustedCerts.substring( 1, trustedCerts.length() - 1 );

			// replace the ',' with a ';' as that is the delimiter used to set the options value for multiple files
			trustedCerts = trustedCerts.replace( ',', ';' );

			// remove the spaces following each delimiter
			trustedCerts = trustedCerts.replaceAll( "; ", ";" );
		}

		// create a try catch to retrieve the file service
		try
		{
			// get the file service
			FileService service = (FileService)getService( "fileService" );
			String productInstallPath = resolveString( "$P(cleanSweepProductBean.installLocation)" );
			String certPath = "";

			// is this windows or unix
			if( System.getProperty( "os.name" ).startsWith( "Windows" ) == false )
			{
				// the filePath is appended with the unix certs directory
				certPath = productInstallPath + "/certs/";
			}
			else
			{
				// the filePath is appended with the windows certs directory
				certPath = productInstallPath + "\\certs\\";
			}

			// assign the bytes to 0 for the bytes
			long bytes = 0;

			// loop over each file to total the size of the files to be added
			for( int i = 0; i < model.getSize(); i++ )
			{
				// check to see if the name of this certificate has the filepath to the install location in it
				if( model.get( i ).toString().startsWith( certPath ) == true )
				{
					// the current location of the certificate is in the directory, remove it from the deletedModel
					for( int j = 0; j < deleteModel.getSize(); j++ )
					{
						// was the file found in the deleteModel
						if( model.get( i ).toString().compareTo( deleteModel.get( j ).toString() ) == 0 )
						{
							// the name is the same remove it from the model
							deleteModel.removeElementAt( j );

							// stop looking
							break;
						}
					}
				}
				else
				{
					// retrieve the file size and add it to the bytes total
					bytes += service.getFileSize( model.get( i ).toString() );
				}
			}

			// set the number of bytes for the added files to the model
			additionalBytes = Long.toString( bytes );
		}
		catch( com.installshield.wizard.service.ServiceException e )
		{
		}

		// continue with the panel
		return true;
	}

	/** This method is overriding the default method in the WizardPanel class and is being used for the options file that this class corresponds to.  
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries( int entryType ) 
	{
		// create strings to be returned in the OptionsTemplateEntry
		String title = "Trusted Certificate Filenames Information";
		String description = "Sets the Trusted Certificate Filenames.";
		String optionValueString = "-W " + getBeanId() + ".trustedCerts=";

		// the option entry type is for the options file template, add the template value
		if( entryType == 1 )
		{
			// add the options file template value to the option value string
			optionValueString = optionValueString + getOptionsFileTemplateValueStr();
		}
		else
		{
			// otherwise just add the option name and the current value
			optionValueString = optionValueString + getTrustedCerts();
		}

		// create a new OptionsTemplateEntry for the trusted certificates
		OptionsTemplateEntry[] otes = new OptionsTemplateEntry[1];
		otes[0] = new OptionsTemplateEntry( title, description, optionValueString ); 

		// return the option template entries
		return otes;
	}

	/** Sets the model property.
	  *
	  * @param model A DefaultListModel object containing the filenames of the files to be added to the list.
	  */
	protected void setModel( DefaultListModel model ) 
	{
		this.model = model;
	}

	/** Returns the filenames model property.
	  *
	  * @return A DefaultListModel object containing the filenames of the files to be added to the list.
	  */
	protected DefaultListModel getModel() 
	{
		return model;
	}

	/** Sets the deleteModel property.
	  *
	  * @param deleteModel A DefaultListModel object containing the filenames of the files that should be removed from the install directory.
	  */
	protected void setDeleteModel( DefaultListModel deleteModel ) 
	{
		this.deleteModel = deleteModel;
	}

	/** Returns the deleteModel property.
	  *
	  * @return A DefaultListModel object containing the filenames of the files that should be removed from the install directory.
	  */
	protected DefaultListModel getDeleteModel() 
	{
		return deleteModel;
	}

	// GUI Items
	public String getAdditionalBytes() { return additionalBytes; }
	public String getConsoleLabel() { return consoleLabel; }
	public String getLabel() { return label; }
	public String getLockedBy() { return lockedBy; }
	public String getTime() { return time; }
	public String getPath() { return path; }
	public String getTrustedCerts() { return trustedCerts; }
	public String getFileName() { return fileName; }
	public void setAdditionalBytes( String additionalBytes ) { this.additionalBytes = additionalBytes; }
	public void setConsoleLabel( String consoleLabel ) { this.consoleLabel = consoleLabel; }
	public void setLabel( String label ) { this.label = label; }
	public void setLockedBy( String lockedBy ) { this.lockedBy = lockedBy; }
	public void setTime( String time ) { this.time = time; }
	public void setPath( String path ) { this.path = path; }
	public void setTrustedCerts( String trustedCerts ) { this.trustedCerts = trustedCerts; }
	public void setFileName( String fileName ) { this.fileName = fileName; }

	/** Called so the Bean can write out any new classes that are needed to an InstallShield Universal Installer archive file (.zip).  The super implementation MUST be called in the implementation of this method.
	  * @param builder The WizardBuilderSupport object used to write the new archive.
	  */
	public void build( WizardBuilderSupport builder ) 
	{
		// call to build first, do not remove this line
		super.build( builder );

		// Use this method to store additional classes that are not included automatically.
		try
		{
			builder.putClass( "com.synerio.PopupDialog" );
			builder.putClass( "com.synerio.PopupDialog$1" );
			builder.putClass( "com.synerio.PopupDialog$2" );
			builder.putClass( "com.synerio.CertificateFileListPanelSwingImpl$1" );
			builder.putClass( "com.synerio.CertificateFileListPanelSwingImpl$2" );
			builder.putClass( "com.synerio.CertificateFileListPanelSwingImpl$3" );
			builder.putClass( "com.synerio.CertificateFileListPanelSwingImpl$4" );
			builder.putClass( "com.synerio.CertificateFileListPanelSwingImpl$5" );
			builder.putClass( "com.synerio.CertificateFileListPanelConsoleImpl$1" );
			builder.putClass( "com.synerio.SwingWorker" );
			builder.putClass( "com.synerio.SwingWorker$1" );
			builder.putClass( "com.synerio.SwingWorker$2" );
			builder.putClass( "com.synerio.SwingWorker$ThreadVar" );
			builder.putClass( "com.synerio.MySwingWorker" );
			builder.putClass( "com.synerio.ConsoleWorker" );
			builder.putClass( "com.synerio.ConsoleWorker$1" );
			builder.putClass( "com.synerio.ConsoleWorker$2" );
			builder.putClass( "com.synerio.ConsoleWorker$ThreadVar" );
			builder.putClass( "com.synerio.MyConsoleWorker" );
		}
		catch( IOException e )
		{
			logEvent( this, "err", e );
		}
	}
}
