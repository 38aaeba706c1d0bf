/*
 * A string resolver named SysDrive: when os.name starts with "Windows" it returns the first two
 * characters of its first argument, otherwise the argument unchanged.
 */
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;

public class MyStringResolver  extends StringResolverMethod   {

public String getName() {
        return "SysDrive";
    }
 
public String versionCheck() {

	String vcheck = System.getProperty("os.name");
    if (vcheck.startsWith("Windows")) {
        return "Windows";
    }    
    return "Linux";
    }

public String invokeWithValidation(String[] args)
        throws StringResolverException
{
    if (versionCheck() == "Windows") {
      // For C:\Program Files as the argument this gives C:.
      return args[0].substring(0,2);
    } else {
      return args[0];
    }
}

public String invoke(String[] args) {
        try {
            return invokeWithValidation(args);
        } catch (StringResolverException e) {
            return "";
        }
    }
}
