/**
 * The framework's API: the definition types that commands, subsystems and modules implement,
 * the command context and the registry identifiers.
 */
module com.e1c.ring.framework {
	
	// Transitive, because ModuleId's public constructor takes Architecture from that module.
	requires transitive com.e1c.chassis.gears;
	
	exports com.e1c.ring.framework.context;
	exports com.e1c.ring.framework.definition;
	exports com.e1c.ring.framework.registry;

}
