/*
 * Turns the helper's beans on only when some bean whose class carries EnableMock exists: it binds
 * MockHelpProperties from the "mock.help" prefix and scans packages matching the helper's pattern
 * for components. The application context it receives is kept in a protected field in its
 * configurable form.
 */
package com.obtedex.helptest.config;

import com.obtedex.helptest.annotation.EnableMock;

import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnBean(annotation = EnableMock.class)
@EnableConfigurationProperties({MockHelpProperties.class})
@ComponentScan("com.obtedex.helptest.*")
public class AutoConfiguration implements ApplicationContextAware {

    protected ConfigurableApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // The cast throws ClassCastException if the context passed in is not configurable.
        applicationContext = (ConfigurableApplicationContext) context;
    }
}
