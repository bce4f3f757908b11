/*
 * Loads objectfactory.properties from the classpath once, on the first getInstance call, and keeps
 * the receiver, parser and handler class names in public fields. AppHelper.getMessageHandler reads
 * these fields to build a handler by reflection.
 */
package factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the class names configured in objectfactory.properties.
 */
public class ObjectFactory {

    private static ObjectFactory instance;

    public String messageReceiverClassName;
    public String messageParserClassName;
    public String messageHandlerClassName;

    private ObjectFactory() {
        Properties properties = new Properties();
        try (InputStream in = ObjectFactory.class.getResourceAsStream("/objectfactory.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // A read failure turns into an unchecked exception before instance is assigned, so
            // instance stays null and a later getInstance call tries the load again.
            throw new IllegalStateException(e);
        }
        messageReceiverClassName = properties.getProperty("messageReceiverClassName");
        messageParserClassName = properties.getProperty("messageParserClassName");
        messageHandlerClassName = properties.getProperty("messageHandlerClassName");
    }

    /**
     * Synchronized so that concurrent first calls cannot load the file twice or publish two
     * instances.
     */
    public static synchronized ObjectFactory getInstance() {
        if (instance == null) {
            instance = new ObjectFactory();
        }
        return instance;
    }
}
