/**
 * Stand-in for the maker's com.e1c.chassis.gears module, which no registry serves.
 */
module com.e1c.chassis.gears {
	
	exports com.e1c.chassis.gears.env;

}
