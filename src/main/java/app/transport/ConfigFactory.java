/*
 * Injection factory that, on each get(), takes a ConfigModule from its provider and builds a
 * Config through SchedulerConfigs.create. The result passes through NullChecks.checkNotNull with a
 * message for a null result.
 */
package app.transport;

import app.config.ConfigModule;

import app.di.InstanceFactory;
import app.di.NullChecks;

import app.inject.InstanceProvider;

import app.scheduling.Config;

public final class ConfigFactory implements InstanceFactory<Config> {
  private final InstanceProvider<ConfigModule> configProvider;

  public ConfigFactory(InstanceProvider<ConfigModule> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public Config get() {
    return provideValue(configProvider.get());
  }

  public static Config provideValue(ConfigModule configModule) {
    return NullChecks.checkNotNull(
        SchedulerConfigs.create(configModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigFactory create(InstanceProvider<ConfigModule> configProvider) {
    return new ConfigFactory(configProvider);
  }
}
