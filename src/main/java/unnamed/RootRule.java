/*
 * Filter rule whose target is a RootNode, exposed through getRoot.
 */
package unnamed;

public abstract class RootRule extends FilterRule {

	public RootNode getRoot(){
		return (RootNode) getTarget();
	}
	
	public RootRule(RootNode source, FileSuffix scope) {
		super(source, scope);
	}

}
