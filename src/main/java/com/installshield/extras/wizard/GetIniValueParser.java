/*
 * Loads an INI-style file as a list of trimmed lines and also as per-section name/value tables,
 * keeping both in step as values are set or deleted. subjects holds section names, while variables
 * and values hold one Vector per section at the same index, with entries paired by position. The
 * constructor creates a missing file with one comment line, then runs loadFile and parseLines;
 * loadFile alone empties the tables. Edits reach disk through saveFile, at once when saveOnChange
 * is set.
 */
package com.installshield.extras.wizard;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GetIniValueParser {
    protected Vector lines;
    protected Vector variables;
    protected Vector values;
    protected Vector subjects;
    protected String fileName; 
    protected boolean saveOnChange = false; //saves file immediately when changed
    protected boolean changed = false; //lines hold changes not saved to the file yet

    public GetIniValueParser(String s)throws IOException {
	this(s, false);
    }
    public GetIniValueParser(String s, boolean saveOnChange)throws IOException {
	this.saveOnChange = saveOnChange;
	fileName = s;
	if(!new File(fileName).exists()) //if it doesn't exist then create it
	{
		if(!createFile()) //if createFile does not return true, return from constructor
                return;
        }
	loadFile();
        parseLines();
    }

    /**
     * Rereading discards the tables and any unsaved edits to lines; a read failure is rethrown
     * with only its message kept.
     */
    public void loadFile()throws IOException {
	lines = new Vector();
        subjects = new Vector(); 
        variables = new Vector();
        values = new Vector();
        try (DataInputStream stream = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)))) {
	    String tmpLine="";
	    while((tmpLine = stream.readLine()) != null) 
                lines.addElement(tmpLine.trim());
	}
        catch(IOException ioe) {
	    throw new IOException("IniFile load failed: "+ioe.getMessage());
	}
    }
	protected boolean createFile()throws IOException {
		try (DataOutputStream stream = new DataOutputStream(new FileOutputStream(fileName))) {
			stream.writeBytes(";INI File: "+fileName+System.getProperty("line.separator"));
		}
		catch(IOException ioe) {
			throw new IOException("IniFile create failed: "+ioe.getMessage());
		}
	   return true;
	}

    protected void parseLines()throws IOException {
        // Assignments before the first section header keep subject null, which addValue rejects,
        // so they stay in lines but are never parsed.
        String subject = null; 
        for(int i = 0; i < lines.size(); i++) {
            String l = (String)lines.elementAt(i);
            if(isaSubject(l)) 
                subject = l.substring(1, l.length()-1); //remove [] from subject name
            else if(isanAssignment(l)) 
                addAssignment(subject, l);
        }
    }
    /**
     * Splits at the first '=' without trimming, so "path=a=b" yields variable "path" and value
     * "a=b", and "k = v" yields variable "k "; lines with an empty name or value, such as "k=",
     * are not stored.
     */
    protected boolean addAssignment(String subject, String line)throws IOException {
        int index;
        //split at the first delimiter
        index = line.indexOf("=");
	String variable;
	String value;
	variable = line.substring(0,index);
	value = line.substring(index+1, line.length());

	//don't add if no value specified
	if(value.length() == 0 ||
	   variable.length() == 0)
	   return false;
	   
        return addValue(subject, variable, value, false);
    }
    /**
     * Stores the value in the tables and in the lines; returns false, changing nothing, when
     * subject or variable is null or empty.
     */
    public boolean setValue(String subject, String variable, String value) throws IOException {
        boolean b = addValue(subject, variable, value, true);
        if(saveOnChange) //write to disk now
		saveFile();
        return b;
    }
    protected boolean addValue(String subject, String variable, String value, boolean updateLines) throws IOException {
	if(subject==null || subject.length()==0)
	    return false;
	if(variable==null || variable.length()==0) 
	    return false;

	// Two headers with the same name merge into one table entry.
	if(!subjects.contains(subject)) {  //new subject
	    subjects.addElement(subject);
            variables.addElement(new Vector());
	    values.addElement(new Vector());
        }

	int index = subjects.indexOf(subject);
        Vector v = (Vector)variables.elementAt(index);
        Vector vv = (Vector)values.elementAt(index);
	if(!v.contains(variable)) { //new variable
	    v.addElement(variable);
            vv.addElement(value);
        }
	// For a variable seen before this overwrites the old value, so "a=1" followed by "a=2" leaves
	// "2".
	vv.setElementAt(value, v.indexOf(variable));
      
	if(updateLines)
            setLine(subject, variable, value);
        return true;
    }
     protected boolean isaSubject(String s) {
	return s.startsWith("[") && s.endsWith("]");
    }
    protected void setLine(String subject, String variable, String value) {  /* assume assignment is valid */
	int index = findSubjectLine(subject);
	if(index == -1) { //no subject exists
	    addSubjectLine(subject);
	    index = lines.size()-1;
        }
        int next = endOfSubject(index);
        int lnum = findAssignmentBetween(variable, index, next);	
	// An existing assignment is replaced in place; a new one is inserted just after the section's
	// last assignment, ahead of trailing comments or blank lines.
	if(lnum == -1)    
            lines.insertElementAt(variable+"="+value, next);
	else
            lines.setElementAt(variable+"="+value, lnum);
	changed = true;
    }
    protected int findAssignmentLine(String subject, String variable) {
	int index = findSubjectLine(subject);
        return findAssignmentBetween(variable, index, endOfSubject(index));
    }
    /**
     * Searches the half-open range from a up to b, and the first line starting with the variable
     * followed by '=' wins.
     */
    protected int findAssignmentBetween(String variable, int a, int b) {
	for(int i = a; i < b; i++) {
            if(((String)lines.elementAt(i)).startsWith(variable+"=")) 
                return i;
        }
	return -1;
    }
    protected void addSubjectLine(String subject) {
        lines.addElement("["+subject+"]"); 
    }
    /**
     * Matches the trimmed text exactly, so only the first of duplicate headers is found and
     * edited.
     */
    protected int findSubjectLine(String subject) {
	subject = "["+subject+"]";
        for(int i = 0; i < lines.size(); i++) {
            if(subject.equals(lines.elementAt(i)))
		return i;
	}
        return -1;
    }
    /**
     * Returns one past the last assignment after header a, stopping at the next header; for "[s]",
     * "a=1", ";c", "b=2", "", "[t]" with a=0 it returns 4, and a header with no assignments gives
     * a+1.
     */
    protected int endOfSubject(int a) {
	int next = a+1;
        if(a >= lines.size()) 
	    return lines.size();
        for(int i = a+1; i < lines.size(); i++) {
	    if(isanAssignment((String)lines.elementAt(i)))
                next = i+1;
            if (isaSubject((String)lines.elementAt(i))) 
                break;
	}
	return next;
    }
    protected boolean isanAssignment(String s) {
	return (s.indexOf("=") != -1 && !s.startsWith(";")); 
    }

    public Vector getLines() {
	return (Vector)lines.clone();
    }
    public String[] getVariables(String subject) {
	int index = subjects.indexOf(subject);
	if (index != -1) {
	    Vector v = (Vector)variables.elementAt(index);
	    String[] vars = new String[v.size()];
	    v.copyInto(vars);
	    return vars;
	}
	else
	    return new String[0];
    }
        public String[] getSubjects() {
        String[] subj = new String[subjects.size()];
        subjects.copyInto(subj);
        return subj;
    }
    /**
     * Returns "" for an unknown section or variable, and setValue can also store "" as a real
     * value, so "" alone does not mean absent.
     */
    public String getValue(String subject, String variable) {
	int index = subjects.indexOf(subject);
	if(index == -1)
	    return "";
	Vector vv = (Vector)values.elementAt(index);
	int i = ((Vector)variables.elementAt(index)).indexOf(variable);
	if(i != -1)
	    return (String)vv.elementAt(i);
	else
	    return "";
    }
    public void deleteValue(String subject, String variable) throws IOException {
	int index = subjects.indexOf(subject);
	if(index == -1)
	    return;
	Vector vv = (Vector)values.elementAt(index);
	Vector v = (Vector)variables.elementAt(index);
	index = v.indexOf(variable);
	if(index != -1) {
	    vv.removeElementAt(index);
	    v.removeElementAt(index);
	    // Only the first matching line in the section is removed; a duplicate assignment line
	    // stays in the file.
	    index = findAssignmentLine(subject, variable);
	    if(index != -1) 
                lines.removeElementAt(index); 
	    changed = true;
	    if(v.size() == 0)
		deleteSubject(subject);
	    if(saveOnChange)
		saveFile();
	}
    }
    public void deleteSubject(String subject) throws IOException {
	int index = subjects.indexOf(subject);
	if(index == -1)
	    return;
	values.removeElementAt(index);
	variables.removeElementAt(index);
	subjects.removeElementAt(index);
	index = findSubjectLine(subject);
	int next = endOfSubject(index);
	// Removes at the same index each pass because later lines shift down, deleting the header
	// through the last assignment; comments and blank lines after it remain.
	for(int i = index; i < next; i++) 
            lines.removeElementAt(index);
	changed = true;
	if(saveOnChange)
		saveFile();
    }
    public void saveFile()throws IOException {
	try (DataOutputStream stream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))) {
	    for (int i = 0; i < lines.size(); i++)
		stream.writeBytes((String)lines.elementAt(i)+System.getProperty("line.separator"));
	}
        catch(IOException ioe) {
	    throw new IOException("IniFile save failed: "+ioe.getMessage());
	}
	// Reached only when writing succeeded, so a failed save leaves changed set.
	changed = false;
    }
    protected void finalize()throws IOException {
	// only changes that were never saved are written, a parser that only read leaves the file alone
	if(changed)
	    saveFile();
    }

}
