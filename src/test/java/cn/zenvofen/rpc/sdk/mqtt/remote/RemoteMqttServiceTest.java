/*
 * Checks end to end that a handler set up through the service receives messages only on its
 * configured topic filters, using an embedded broker on a local port.
 */
package cn.zenvofen.rpc.sdk.mqtt.remote;

import static org.junit.Assert.assertEquals;

import cn.zenvofen.rpc.sdk.mqtt.config.RpcMqttSdkCompScan;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

import net.dreamlu.iot.mqtt.core.server.MqttServer;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class RemoteMqttServiceTest {
    @Test
    public void handlerGetsMessagesOnConfiguredTopics() throws Exception {
        MqttServer.create().ip("127.0.0.1").port(11883).websocketEnable(false).start();
        RemoteMqttService service = new AnnotationConfigApplicationContext(RpcMqttSdkCompScan.class,
                RemoteMqttService.class).getBean(RemoteMqttService.class);
        Map<String, Object> config = new HashMap<>();
        config.put("port", 11883);
        config.put("topics", "a/#,b/+");
        service.setMqttConfig(config);
        // The sorted set makes the asserted string independent of arrival order.
        ConcurrentSkipListSet<String> received = new ConcurrentSkipListSet<>();
        service.initialize((topic, payload) -> received.add(topic + new String(payload)));
        service.waitConnected(5000);
        // This pause lets subscriptions settle before publishing; the later sleep lets delivery
        // finish.
        Thread.sleep(500);
        for (String topic : new String[]{"a/1/2", "b/3", "c/4"}) {
            service.getClient().publish(topic, "!".getBytes());
        }
        Thread.sleep(1000);
        // a/1/2 matches the multi-level filter a/#, b/3 matches the single-level filter b/+, and
        // c/4 matches neither, so it is excluded.
        assertEquals("[a/1/2!, b/3!]", received.toString());
    }
}
