/**
 * Exports the definition package and passes the framework, annotation and logging modules on to
 * modules that read this one.
 */
module com.e1c.ring.framework.impl.definition {
	
	requires transitive com.e1c.ring.framework;
	requires transitive com.e1c.annotations;
	requires transitive com.e1c.jcip.annotations;
	
	requires com.e1c.chassis.gears;
	requires com.e1c.g5i18n;
	requires com.google.common;
	
	requires transitive org.slf4j;
	requires javax.inject;
	
	exports com.e1c.ring.framework.impl.definition;

}
