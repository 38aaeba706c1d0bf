/*
 * At build time, adds the MyStringResolver class to the installer and registers it as a string
 * resolver method, logging an error and cancelling the build if that throws IOException.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;

import java.io.IOException;

public class IncludeMyStringResolver extends WizardAction {
	
public void build(WizardBuilderSupport support){
  try{
    support.putClass("MyStringResolver");
    support.putStringResolverMethod(new StringResolverMethodDef("MyStringResolver", 3));
      } catch (IOException exception) {
        support.logEvent(this, "err", "MyStringResolver class could not be found");
        support.setBuildCanceled(true);
      }
  }
}
