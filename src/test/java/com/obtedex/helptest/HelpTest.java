/*
 * Checks that a bean is swapped for a mock only when the configuration carries EnableMock and the
 * scanned package root holds a HelpMockBean field. Each test starts a fresh context through
 * assertGreeting, which sets mock.help.package-root and asserts the Greeting bean's reply.
 */
package com.obtedex.helptest;

import static org.assertj.core.api.Assertions.assertThat;

import com.obtedex.helptest.annotation.EnableMock;
import com.obtedex.helptest.annotation.HelpMockBean;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;

class HelpTest {

    /**
     * Never assigned or read here; the classpath scan finds it and maps Greeting to a new
     * GreetingMock.
     */
    @HelpMockBean(beanClass = Greeting.class)
    private GreetingMock greetingMock;

    interface Greeting {
        String greet();
    }

    /**
     * Static, with an implicit no-argument constructor, so the scan can instantiate it.
     */
    static class GreetingMock implements Greeting {
        public String greet() {
            return "mock";
        }
    }

    @EnableAutoConfiguration
    static class Plain {
        @Bean
        Greeting greeting() {
            return () -> "real";
        }
    }

    /**
     * Inherits the real greeting bean from Plain, so EnableMock is the only difference between the
     * two configurations.
     */
    @EnableMock
    static class Mocked extends Plain {
    }

    private static void assertGreeting(Class<?> configuration, String packageRoot, String expected) {
        new ApplicationContextRunner().withUserConfiguration(configuration).withPropertyValues("mock.help.package-root=" + packageRoot)
                .run(context -> assertThat(context.getBean(Greeting.class).greet()).isEqualTo(expected));
    }

    @Test
    void withoutEnableMockBeansStayReal() {
        assertGreeting(Plain.class, "com.obtedex.helptest", "real");
    }

    @Test
    void helpMockBeanMocksTheBean() {
        assertGreeting(Mocked.class, "com.obtedex.helptest", "mock");
    }

    @Test
    void packageRootPointsTheScan() {
        // HelpTest lies outside the config package, so the scan finds no HelpMockBean field and
        // the real bean stays.
        assertGreeting(Mocked.class, "com.obtedex.helptest.config", "real");
    }
}
