package de.zalronix.indy.billingservice;

import de.zalronix.indy.billingservice.impl.BillingServiceAuthenticationServiceImpl;
import de.zalronix.indy.billingservice.interfaces.BillingServiceAuthenticationService;
import de.zalronix.indy.services.common.CloudProperties;
import de.zalronix.indy.services.common.logs.Logger;
import de.zalronix.indy.services.common.logs.LoggingLevel;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Starts the billing service: an RMI registry on the port given as the first argument (1099 when
 * none is given) with the authentication service bound under its SERVICE_NAME.
 */
public class BillingServer {

	private static final Logger log = Logger.getLogger(BillingServer.class);

	/**
	 * Held here so that neither the registry nor the bound service is collected while the
	 * program runs.
	 */
	private static Registry registry;
	private static BillingServiceAuthenticationService service;

	public static void main(String[] args) throws Exception {
		// Loads cloud.properties first: its entries become system properties, such as
		// java.rmi.server.hostname, before anything is exported.
		CloudProperties.getCloudProperties();
		Logger.start(LoggingLevel.info, 3, "logs", "billingservice");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
		registry = LocateRegistry.createRegistry(port);
		service = new BillingServiceAuthenticationServiceImpl();
		registry.rebind(BillingServiceAuthenticationService.SERVICE_NAME, service);
		log.info(BillingServiceAuthenticationService.SERVICE_NAME + " bound on port " + port);
	}
}
