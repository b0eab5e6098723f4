package cn.zenvofen.rpc.sdk.mqtt.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Pulls the cn.zenvofen.common.mqtt beans, including the autowired MqttCompService, into the
 * context.
 */
@Configuration
@ComponentScan(basePackages = {"cn.zenvofen.common.mqtt"})
public class RpcMqttSdkCompScan {

}
